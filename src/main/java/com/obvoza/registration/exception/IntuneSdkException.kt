/*
 * Exception tagged with an ErrorType that callers can inspect; both constructors default the type
 * to GENERIC.
 */
package com.obvoza.registration.exception

import androidx.annotation.Keep

@Keep
class IntuneSdkException : Exception {
    /**
     * Mutable after construction, so a handler may reclassify the error.
     */
    var errorType: ErrorType

    constructor(message: String?, errorType: ErrorType = ErrorType.GENERIC) : super(message) {
        this.errorType = errorType
    }

    constructor(message: String?, cause: Throwable?, errorType: ErrorType = ErrorType.GENERIC) : super(message, cause) {
        this.errorType = errorType
    }

    enum class ErrorType {
        GENERIC,
        NO_COMPANY_PORTAL,
        ANOTHER_APP_LISTEN
    }
}
