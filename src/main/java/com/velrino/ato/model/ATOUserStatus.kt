/*
 * Lists the registration stages of a user as codes 0 to 3 and gives each a display name.
 */
package com.velrino.ato.model

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ATOUserStatus(@Status val status: Long) {
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            NOT_STARTED,
            WAITING_FOR_REGISTRATION_KEY,
            REGISTER_WITH_NO_TOKEN,
            REGISTER
        )
        annotation class Status

        const val NOT_STARTED = 0
        const val WAITING_FOR_REGISTRATION_KEY = 1
        const val REGISTER_WITH_NO_TOKEN = 2
        const val REGISTER = 3

        /**
         * Unlike the other converters in this package, any code outside 0 to 3 falls back to
         * "NOT_STARTED" rather than an empty string.
         */
        fun convertingStatusToString(@Status type: Int): String {
            return when (type) {
                REGISTER -> {
                    "REGISTER"
                }
                WAITING_FOR_REGISTRATION_KEY -> {
                    "WAITING_FOR_REGISTRATION_KEY"
                }
                REGISTER_WITH_NO_TOKEN -> {
                    "REGISTER_WITH_NO_TOKEN"
                }
                NOT_STARTED -> {
                    "NOT_STARTED"
                }
                else -> {
                    // This explicit return leaves the function directly and gives the same result
                    // the when expression would.
                    return "NOT_STARTED"
                }
            }
        }
    }
}
