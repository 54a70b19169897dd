package app.image

import app.imageloader.CachedImage

interface ResultListener {
    /**
     * All callbacks default to no-ops, so implementers override only what they need.
     */
    fun onResult(result: CachedImage) {
    }

    fun onError(error: CachedImage) {
    }

    fun onPlaceholder(placeholder: CachedImage) {
    }
}
