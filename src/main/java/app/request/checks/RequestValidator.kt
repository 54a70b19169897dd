package app.request.checks

import app.imagerequest.ImageRequest
import app.imagerequest.lifecycle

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
