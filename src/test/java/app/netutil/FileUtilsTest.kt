package app.netutil

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileUtilsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun encryptedFileReadsBackOnlyWithItsKey() {
        assertTrue(FileUtils.writeEncryptedFile(context, "policy", "{\"a\":1}", "secret"))
        assertFalse(File(context.filesDir, "policy.txt").readText().contains("\"a\""))
        assertEquals("{\"a\":1}", FileUtils.readEncryptedFile(context, "policy", "secret"))
        assertNull(FileUtils.readEncryptedFile(context, "policy", "other"))
    }

    @Test
    fun emptyContentOrKeyLeavesNoFile() {
        assertTrue(FileUtils.writeEncryptedFile(context, "policy", "x", "secret"))
        assertFalse(FileUtils.writeEncryptedFile(context, "policy", "", "secret"))
        assertFalse(File(context.filesDir, "policy.txt").exists())
        assertFalse(FileUtils.writeEncryptedFile(context, "policy", "x", ""))
        assertNull(FileUtils.readEncryptedFile(context, "policy", "secret"))
    }
}
