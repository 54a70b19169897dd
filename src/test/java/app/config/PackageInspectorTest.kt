package app.config

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PackageInspectorTest {
    @Test
    fun aDownloadedFileThatIsNoPackageHasNoCertificatesAndAnUnknownLabel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val download = File(context.cacheDir, "notes.apk").apply { writeText("not a package") }
        val info = ApplicationInfo().apply { packageName = "notes"; publicSourceDir = download.path }
        val inspector = PackageInspector(context.packageManager)

        assertTrue(inspector.getCertificates(info, true).isEmpty())
        assertEquals("unknown", inspector.getArchiveLabel(download.path))
    }
}
