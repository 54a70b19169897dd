/*
 * Carries an SDK failure message with an integer errorCode, which stays -1 unless the two-argument
 * constructor supplies one.
 */
package com.obvoza.registration.exception

import androidx.annotation.Keep

@Keep
class AtoSdkException : Exception {
    var errorCode: Int = -1

    constructor(message: String?) : super(message) {
        errorCode = -1
    }

    constructor(message: String?, errorCode: Int) : super(message) {
        this.errorCode = errorCode
    }

    constructor(message: String?, cause: Throwable?) : super(message, cause) {
        errorCode = -1
    }
}
