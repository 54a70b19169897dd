package app.imageutil

import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileSystemKtTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun deleteContentsEmptiesNestedDirectoriesAndToleratesMissingOnes() {
        val root = folder.newFolder("cache").toOkioPath()
        val fs = FileSystem.SYSTEM
        fs.createDirectories(root / "a" / "b")
        fs.createFile(root / "a" / "b" / "c.bin")
        fs.createFile(root / "top.bin", mustCreate = true)

        fs.deleteContents(root)

        assertTrue(fs.exists(root))
        assertEquals(emptyList<Any>(), fs.list(root))
        fs.deleteContents(root / "missing")
    }
}
