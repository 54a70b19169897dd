package app.scanning

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.webkit.MimeTypeMap
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class NonMediaFileFilterTest {
    private val filter = NonMediaFileFilter()

    @Test
    fun mediaTypesAndIndexFilesAreSkipped() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        assertFalse(filter.isScannable("photo.jpg"))
        assertFalse(filter.isScannable("cache.exo"))
        assertFalse(filter.isScannable(".database_uuid"))
        assertTrue(filter.isScannable("report.pdf"))
        assertTrue(filter.isScannable("cache.EXO"))
        assertTrue(filter.isScannable("installer.apk"))
    }

    @Test
    fun missingFilesAndUnreadableDirectoriesAreRejected() {
        val dir = Files.createTempDirectory("scan").toFile()
        val file = File(dir, "app.apk").apply { writeText("x") }
        assertTrue(filter.accept(file))
        assertFalse(filter.accept(File(dir, "gone.apk")))
        assertFalse(filter.accept(dir, ""))
        assertTrue(DirectoryFilter().accept(dir))
        assertFalse(DirectoryFilter().accept(file))
        assertFalse(DirectoryFilter().accept(null))
    }
}
