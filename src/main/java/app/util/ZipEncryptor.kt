package app.util

import j50.l_2
import java.io.File

object ZipEncryptor {

    @Throws(Exception::class)
    fun writeZip(files: ArrayList<File>, outputFile: File, password: String, strongEncryption: Boolean) {
        try {
            val zipParameters = l_2().apply {
                // deflate
                t(8)
                s(1)
                u(true)
                if (strongEncryption) {
                    // AES with a 256-bit key
                    v(99)
                    r(3)
                } else {
                    // standard zip encryption
                    v(0)
                }
                w(password)
            }
            // All files share one set of parameters and one password.
            d50.c_2(outputFile).a(files, zipParameters)
        } catch (e: h50.a_2) {
            // Rethrows h50.a_2 wrapped in a plain Exception, keeping the original as the cause.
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
