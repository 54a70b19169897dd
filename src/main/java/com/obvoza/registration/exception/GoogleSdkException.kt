/*
 * Exception with a message and, optionally, the throwable that caused it.
 */
package com.obvoza.registration.exception

import androidx.annotation.Keep

@Keep
class GoogleSdkException : Exception {
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String?) : super(message)
}
