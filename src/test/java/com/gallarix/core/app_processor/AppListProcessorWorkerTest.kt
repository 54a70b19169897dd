package com.gallarix.core.app_processor

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import app.events.SettingsStore
import com.obvoza.components.testWorkerParameters
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppListProcessorWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun theFirstScanFinishesWithAnAppOnlyTheDeviceCanCheck() {
        // offline, an app with no cached threat factors goes to on-device detection, whose native library isn't here
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val apk = File(context.cacheDir, "unknown.apk").apply { writeText("unknown") }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.unknown"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.unknown"; sourceDir = apk.path }
        })
        val worker = AppListProcessorWorker(context, testWorkerParameters())

        worker.processAppList(Data.EMPTY)

        assertTrue(worker.settings.getBoolean(SettingsStore.BooleanKey.FIRST_SCAN_COMPLETED))
        assertTrue(worker.appRepository.lastScannedAppList.any { it.packageName == "com.example.unknown" })
    }
}
