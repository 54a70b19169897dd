package app.imageutil

import okio.FileSystem
import okio.Path
import org.apache.commons.io.IOUtils
import java.io.Closeable
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Creates an empty file at [file] if it doesn't exist yet.
 *
 * @param mustCreate If `true`, the sink is opened with `mustCreate = true`. If `false`, the file is only created
 * when it doesn't exist.
 */
@Throws(IOException::class)
fun FileSystem.createFile(file: Path, mustCreate: Boolean = false) = if (mustCreate) {
    // With mustCreate the sink is closed at once, so the file is left empty and nothing is
    // written.
    sink(file, mustCreate = true).closeQuietly()
} else {
    if (!exists(file)) {
        sink(file).closeQuietly()
    }
    Unit
}

/**
 * Recursively delete the contents of [directory]. Every entry is attempted; the first failure is rethrown
 * afterwards.
 */
fun FileSystem.deleteContents(directory: Path) {
    val elements = try {
        list(directory)
    } catch (_: FileNotFoundException) {
        // A missing directory counts as already empty, so there is nothing to delete.
        return
    }

    var firstException: IOException? = null
    for (element in elements) {
        try {
            // A directory is emptied before its own delete, because a non-empty one can't be
            // removed.
            if (metadata(element).isDirectory) deleteContents(element)
            delete(element)
        } catch (e: IOException) {
            // Keep only the first failure and go on, so one bad entry doesn't stop the rest.
            if (firstException == null) firstException = e
        }
    }

    if (firstException != null) throw firstException
}

/**
 * A name with no dot gives an empty string; "a.tar.gz" gives "gz".
 */
val Path.extension: String
    get() = name.substringAfterLast('.', "")

private fun Closeable.closeQuietly() = IOUtils.closeQuietly(this)
