package app.util

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.io.File
import java.nio.file.Files

class ZipEncryptorTest {
    @Test
    fun filesAreSealedWithThePasswordInTheChosenStrength() {
        val dir = Files.createTempDirectory("zip").toFile()
        val log = File(dir, "app.log").apply { writeText("line") }
        val strong = File(dir, "strong.zip")
        val weak = File(dir, "weak.zip")
        ZipEncryptor.zipFiles(arrayOf(log), strong, "pw")
        ZipEncryptor.zipFiles(arrayOf(log), weak, "pw", strongEncryption = false)

        assertEquals(EncryptionMethod.AES, ZipFile(strong).fileHeaders.single().encryptionMethod)
        assertEquals(EncryptionMethod.ZIP_STANDARD, ZipFile(weak).fileHeaders.single().encryptionMethod)
        val out = File(dir, "out")
        ZipFile(strong, "pw".toCharArray()).extractAll(out.path)
        assertEquals("line", File(out, "app.log").readText())
        assertThrows(Exception::class.java) { ZipFile(strong, "no".toCharArray()).extractAll(File(dir, "bad").path) }
    }
}
