/*
 * Exception with a fatal flag that only the cause-taking constructor can set; otherwise it stays
 * false.
 */
package com.obvoza.registration.exception

import androidx.annotation.Keep

@Keep
class RegistrationException : Exception {
    var isFatal = false
        private set

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?, isFatal: Boolean = false) : super(
        message,
        cause
    ) {
        this.isFatal = isFatal
    }
}
