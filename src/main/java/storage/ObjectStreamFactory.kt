/*
 * Opens Java object streams over files in the app's private storage by file name.
 */
package storage

import android.content.Context
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ObjectStreamFactory(
    private val appContext: Context,
) {
    @Throws(IOException::class)
    fun openObjectInput(fileName: String): ObjectInputStream {
        val input = appContext.openFileInput(fileName)
        // The ObjectInputStream constructor reads the stream header and can throw, so the file is
        // closed here because the caller never receives a stream it could close.
        try {
            return ObjectInputStream(input)
        } catch (e: Throwable) {
            input.close()
            throw e
        }
    }

    @Throws(IOException::class)
    fun openObjectOutput(fileName: String): ObjectOutputStream {
        return ObjectOutputStream(appContext.openFileOutput(fileName, Context.MODE_PRIVATE))
    }
}
