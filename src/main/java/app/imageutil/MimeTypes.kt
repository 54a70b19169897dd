package app.imageutil

/**
 * Utility functions to lookup a MIME type by file extension or URL.
 */
object MimeTypes {

    /** @return A mime type for this [extension] if one can be found. */
    fun mimeTypeFromExtension(extension: String): String? {
        if (extension.isBlank()) return null

        val extensionLowered = extension.lowercase()
        // The local table wins; the system lookup is only a fallback for unlisted extensions.
        val result = mimeTypes()[extensionLowered]
        return result ?: lookupSystemMimeType(extensionLowered)
    }

    /** @return A mime type for this [url] if one can be found. */
    fun mimeTypeFromUrl(url: String): String? {
        if (url.isBlank()) return null

        // Strip the fragment and query, then take the extension of the last path segment.
        val ext = url
            .substringBefore('#')
            .substringBefore('?')
            .substringAfterLast('/')
            .substringAfterLast('.', "")
        // With no dot in the last segment the extension is empty, and the result is null.
        return mimeTypeFromExtension(ext)
    }

    /** Image types that older systems' tables lack, looked up before the system's own table. */
    private fun mimeTypes(): Map<String, String> = mapOf(
        "avif" to "image/avif",
        "heic" to "image/heic",
        "heif" to "image/heif",
        "svg" to "image/svg+xml",
        "webp" to "image/webp",
    )
}
