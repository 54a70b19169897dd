package app.request.checks

import coil3.request.ImageRequest
import coil3.request.lifecycle

/**
 * Ensures that a request has neither a target nor a lifecycle set.
 */
internal object RequestValidator {

    @Throws(IllegalArgumentException::class)
    fun validate(request: ImageRequest) {
        require(request.target == null) { "request.target must be null." }
        require(request.lifecycle == null) { "request.lifecycle must be null." }
    }
}
