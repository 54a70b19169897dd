package files

import java.io.File

object FileUtils {
    /**
     * The file's length in bytes; 0 when it doesn't exist.
     */
    fun fileSize(file: File): Long = file.length()
}
