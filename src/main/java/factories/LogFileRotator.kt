/*
 * Keeps a fixed set of numbered log files, where index 0 is the one getCurrentFile returns for
 * writing. Once index 0 grows past the size limit, rotateFiles deletes the highest index and moves
 * every lower one up by one.
 */
package factories

import android.content.Context
import app.logging.LogCollector
import java.io.File

class LogFileRotator(
    private val context: Context,
    private val fileSizeLimit: Int,
    private val fileCount: Int,
    private val fileNamePrefix: String,
) {

    fun getCurrentFile(): File = File(LogCollector.getLogDir(context), getFileName(0))

    fun rotateFiles() {
        val baseDirectory = LogCollector.getLogDir(context)

        // Check if the current file size exceeds the limit
        val currentFile = File(baseDirectory, getFileName(0))
        if (currentFile.length() > fileSizeLimit) {
            // Delete the oldest file
            val oldestFile = File(baseDirectory, getFileName(fileCount - 1))
            oldestFile.delete()

            // Shift all files
            for (i in (fileCount - 1) downTo 1) {
                val currentFileInLoop = File(baseDirectory, getFileName(i))
                val previousFile = File(baseDirectory, getFileName(i - 1))
                previousFile.renameTo(currentFileInLoop)
            }
        }
    }

    private fun getFileName(index: Int) = "$fileNamePrefix-$index.log"
}
