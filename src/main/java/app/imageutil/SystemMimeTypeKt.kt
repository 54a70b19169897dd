package app.imageutil

import android.webkit.MimeTypeMap

/**
 * Returns the mime type associated with [extension] on this system, or `null` if no mime type can be found.
 */
fun lookupSystemMimeType(extension: String): String? {
    // Takes an extension without the leading dot, like "png", not ".png".
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}
