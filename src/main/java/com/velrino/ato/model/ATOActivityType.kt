/*
 * Wraps an integer activity code and translates it to and from a text name. Only LOGIN has a name,
 * so every other code becomes an empty string, UNKNOWN included. Any text other than exactly
 * "LOGIN" becomes UNKNOWN after an error is logged through Logger.instance. Equality and hashing
 * depend on the code alone.
 */
package com.velrino.ato.model

import android.util.Log
import com.velrino.ato.singleton.Logger
import androidx.annotation.IntDef

class ATOActivityType(val activityType: Int) {

    companion object {
        const val UNKNOWN = -1
        const val LOGIN = 0

        @IntDef(UNKNOWN, LOGIN)
        @Retention(AnnotationRetention.SOURCE)
        annotation class ActivityType

        private const val TAG = "ATOActivityType"
        /**
         * Returns "" for any code without a branch, so UNKNOWN and unlisted codes print blank.
         */
        fun convertingToString(type: Int): String {
            var value = ""
            when (type) {
                LOGIN -> value = "LOGIN"
            }
            return value
        }

        /**
         * Matching is exact and case-sensitive, so "login" maps to UNKNOWN.
         */
        fun convertStringToActivityType(type: String): Int {
            var value = UNKNOWN
            when (type) {
                "LOGIN" -> value = LOGIN
                // 6 is the error log priority
                else -> Logger.instance.log(Log.ERROR, TAG, "ATOActivityType: convertStringToActivityType - [type=$type] is not supported")
            }
            return value
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Comparing runtime classes means a subclass instance never equals a plain ATOActivityType
        // with the same code.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as ATOActivityType

        if (activityType != other.activityType) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return activityType.hashCode()
    }

    override fun toString(): String {
        return "ATOActivityType(activityType=${convertingToString(activityType)})"
    }
}
