package app.pipeline

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.di2.AppComponent
import com.obvoza.components.BaseApplication
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppScanManagerTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl

    private fun install(pkg: String, flags: Int, installer: String?) {
        val apk = File(app.cacheDir, "$pkg.apk").apply { writeText(pkg) }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply { packageName = pkg; sourceDir = apk.path; this.flags = flags }
        })
        app.packageManager.setInstallerPackageName(pkg, installer)
    }

    @Test
    fun myAppsCountsPlaySystemAndUnknownAppsByTheirInstaller() {
        install("com.example.play", 0, "com.android.vending")
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, "com.android.vending")
        install("com.example.sideloaded", 0, "com.example.store")
        graph.installedAppsProvider.get().createResult(1)

        val result = graph.appReportProvider.get().getFullScanResult()
        assertEquals(listOf("com.example.play"), result.playStoreApps.map { it.packageName })
        assertEquals(listOf("com.example.system"), result.systemApps.map { it.packageName })
        assertEquals(listOf("com.example.sideloaded"), result.sideLoadedApps.map { it.packageName }.filter { it.startsWith("com.example") })
    }
}
