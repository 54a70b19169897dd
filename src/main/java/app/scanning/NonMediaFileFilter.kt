/*
 * Rejects files whose extension maps to an image, audio or video MIME type, or whose extension is
 * exactly database_uuid or exo. Anything else passes as scannable, including extensions with no
 * MIME mapping.
 */
package app.scanning

import android.webkit.MimeTypeMap
import java.io.File
import org.apache.commons.io.FilenameUtils
import org.apache.commons.io.filefilter.IOFileFilter

class NonMediaFileFilter : IOFileFilter {
    fun isScannable(path: String): Boolean {
        val extension = FilenameUtils.getExtension(path)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

        if (!mimeType.isNullOrEmpty()) {
            val disallowedMimeTypes =
                listOf(
                    "image/",
                    "audio/",
                    "video/"
                )
            // This is a prefix match, so types such as image/png or video/mp4 both return false.
            if (disallowedMimeTypes.any { mimeType.startsWith(it) }) return false
        }

        if (!extension.isNullOrEmpty()) {
            val disallowedExtensions =
                listOf(
                    "database_uuid",
                    "exo"
                )
            if (disallowedExtensions.any { extension == it }) return false
        }
        return true
    }

    override fun accept(file: File?): Boolean {
        return if (file?.exists() == true) {
            isScannable(file.name)
        } else false
    }

    override fun accept(dir: File?, name: String?): Boolean {
        // Unlike the one-argument accept, this checks only that the parent directory exists, not
        // the named file itself.
        return dir != null && dir.exists() && !name.isNullOrEmpty() && isScannable(name)
    }
}
