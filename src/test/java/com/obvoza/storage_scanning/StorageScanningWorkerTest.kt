package com.obvoza.storage_scanning

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import app.di2.AppComponent
import com.obvoza.components.BaseApplication
import com.obvoza.components.testWorkerParameters
import com.obvoza.policy.mitigation
import detection.ApplicationItemModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import threat.MalwareInfo
import threat2.ArtifactType
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class StorageScanningWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val graph = (context as BaseApplication).sbmComponent as AppComponent.AppComponentImpl

    @Test
    fun anApkOnlyTheDeviceCouldCheckIsStillCheckedAgainstThePolicyAndTheScanFinishes() {
        // offline, an apk with no cached threat factors goes to on-device detection, whose native library isn't here;
        // the app's own resource package stands for a downloaded apk, which the policy black-lists by its hash
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val apk = File(context.cacheDir, "download.apk")
        File("target/resources.ap_").copyTo(apk)
        graph.mitigation("TF_LOCAL_FILE_BL", ClientAction.SHOW_MALWARE_ALERT)
        graph.applicationItemDaoProvider.get().insertAll(listOf(ApplicationItemModel("black_list", ArtifactType.LOCAL_FILE,
            null, null, graph.deviceInfoProvider.get().sha256File(apk))))
        val worker = StorageScanningWorker(context, testWorkerParameters())
        val input = StorageScanningWorker.createInputData(worker.cacheUtils, StorageScanningManager.ScanType.APPS, "[\"${apk.path}\"]")

        assertEquals(ListenableWorker.Result.success(), worker.executeWork(input))
        assertEquals(listOf(apk.path), graph.iabThreatProvider.get().threats.map { (it as MalwareInfo).path })
    }
}
