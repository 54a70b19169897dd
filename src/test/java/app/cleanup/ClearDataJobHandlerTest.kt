package app.cleanup

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.core.os.bundleOf
import app.di2.AppComponent
import app.log.LogCategory
import com.gallarix.core.components.receivers.ApkUpdateReceiver
import com.gallarix.core.daily_tasks.DailyTasksWorker
import com.google.firebase.messaging.RemoteMessage
import com.obvoza.components.BaseApplication
import com.obvoza.components.services.SBMFirebaseMessagingService
import com.obvoza.components.testWorkerParameters
import com.obvoza.configuration.GwSettings
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ClearDataJobHandlerTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl

    // the app-list work that WorkManager runs on its own threads
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    @Test
    fun afterTheDailyClearATfChangePushForAnInstalledAppStillRescansIt() {
        // a registered device, which pushes are for
        graph.credentialsProvider.get().setSettings(GwSettings(hashedDeviceId = "device-hash"))
        val apk = File(app.filesDir, "notes.apk").apply { writeText("notes") }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; sourceDir = apk.path }
        })
        ApkUpdateReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")))
        waitFor { graph.appMetadataDaoProvider.get().getByPackageName("com.example.notes") != null }
        val appId = graph.appMetadataDaoProvider.get().getByPackageName("com.example.notes")!!.appId

        runBlocking { DailyTasksWorker(app, testWorkerParameters(DailyTasksWorker.toInputData(listOf("CLEAR")))).doWork() }
        Robolectric.buildService(SBMFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundleOf("type" to "TF_CHANGE", "data" to """{"app_id":"$appId"}""")))

        waitFor { ShadowLog.getLogsForTag(LogCategory.APP_LIST.code).any { it.msg == "handleThreatFactorChange for $appId" } }
    }
}
