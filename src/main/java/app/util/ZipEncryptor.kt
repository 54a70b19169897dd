package app.util

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import java.io.File

object ZipEncryptor {

    @Throws(Exception::class)
    fun writeZip(files: ArrayList<File>, outputFile: File, password: String, strongEncryption: Boolean) {
        try {
            val zipParameters = ZipParameters().apply {
                // deflate
                compressionMethod = CompressionMethod.DEFLATE
                compressionLevel = CompressionLevel.FASTEST
                isEncryptFiles = true
                if (strongEncryption) {
                    // AES with a 256-bit key
                    encryptionMethod = EncryptionMethod.AES
                    aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
                } else {
                    // standard zip encryption
                    encryptionMethod = EncryptionMethod.ZIP_STANDARD
                }
            }
            // All files share one set of parameters and one password.
            ZipFile(outputFile, password.toCharArray()).addFiles(files, zipParameters)
        } catch (e: ZipException) {
            // Rethrows ZipException wrapped in a plain Exception, keeping the original as the cause.
            throw Exception(e)
        }
    }

    @Throws(Exception::class)
    fun zipFiles(files: Array<File>, outputFile: File, password: String, strongEncryption: Boolean = true) {
        // The array is copied into an ArrayList because writeZip takes one; encryption defaults to
        // strong.
        writeZip(
            files = files.toCollection(ArrayList()),
            outputFile = outputFile,
            password = password,
            strongEncryption = strongEncryption
        )
    }
}
