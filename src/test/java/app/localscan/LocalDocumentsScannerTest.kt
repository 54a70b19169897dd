package app.localscan

import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.di2.AppComponent
import com.gallarix.core.policy.enums.RiskLevel
import com.gallarix.core.server.ApiRequestWorker
import com.google.gson.JsonParser
import com.obvoza.components.ObvozaApplication
import detection.MitigationItem
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalDocumentsScannerTest {
    @Test
    fun aRiskyFileIsReportedAsAThreatWithItsHashPathAndThreatFactor() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        val graph = app.getSbmComponent() as AppComponent.AppComponentImpl
        graph.policyMitigationDaoProvider.get().insertMitigation(
            MitigationItem(null, "TF_LOCAL_FILE_HI", RiskLevel.HI, "SHOW_MALWARE_ALERT", "REMOVE_MALWARE_ALERT", "g"))
        val file = File(app.filesDir, "invoice.pdf").apply { writeText("%PDF-1.4") }
        val sha = graph.deviceInfoProvider.get().sha256File(file)!!
        // the reputation service's answer for the file, as the cache keeps it (the engine can't be had)
        graph.storageScanRepositoryProvider.get().parseAndCache("""{"resource":"$sha","risk":90}""")

        graph.appRiskProvider.get().scanFiles(listOf(file.path), false)

        val work = WorkManager.getInstance(app).getWorkInfosByTag(ApiRequestWorker::class.java.name).get().single()
        val specs = (WorkManager.getInstance(app) as WorkManagerImpl).workDatabase.workSpecDao()
        val input = Executors.newSingleThreadExecutor().submit(Callable { specs.getWorkSpec(work.id.toString())!!.input }).get()
        val report = JsonParser.parseString(graph.cleanerProvider.get()
            .readCacheFile(ApiRequestWorker.TAG, input.getString(ApiRequestWorker.JSON_CACHE_UUID_KEY))).asJsonArray.single().asJsonObject
        assertEquals("INSERTED", report["deviceDetectedAttributeState"].asString)
        assertEquals(listOf("TF_LOCAL_FILE_HI"), report["threatFactors"].asJsonArray.map { it.asString })
        val fileInfo = JsonParser.parseString(URLDecoder.decode(report["value"].asString, "UTF-8")).asJsonObject
        assertEquals(sha, fileInfo["key"].asString)
        assertEquals(file.path, fileInfo["filePath"].asString)
        assertEquals(90, fileInfo["extraData"].asJsonObject["onpData"].asJsonObject["risk"].asInt)
    }
}
