/*
 * Defines the login status codes and converts them to and from their upper-case names; the class
 * itself wraps one code and compares by that code. Parsing an unsupported name logs an error and
 * yields UNKNOWN. Turning UNKNOWN or any other unlisted code back into text gives an empty string,
 * so an unsupported name does not survive a round trip.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.Logger
import android.util.Log
import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ATOLoginActivityStatus(@LoginActivityStatus val loginStatus: Int) {
    companion object {
        /**
         * SOURCE retention means the IntDef is only a lint check at compile time, so any Int can
         * still reach the constructor at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(UNKNOWN, SUCCEEDED, CHALLENGED, FAILED)
        annotation class LoginActivityStatus

        /**
         * CHALLENGED, not SUCCEEDED, is 0, so callers must use these constants rather than assume
         * an order.
         */
        const val CHALLENGED = 0
        const val SUCCEEDED = 1
        const val FAILED = 2
        const val UNKNOWN = -1

        @LoginActivityStatus
        fun convertStringToLoginActivityStatus(type: String): Int {
            // Matching is exact and case-sensitive: "succeeded" falls to the else branch, is
            // logged and becomes UNKNOWN.
            return when (type) {
                "SUCCEEDED" -> SUCCEEDED
                "CHALLENGED" -> CHALLENGED
                "FAILED" -> FAILED
                else -> {
                    Logger.instance.log(
                        Log.ERROR,
                        ATOLoginActivityStatus::class.java.simpleName,
                        "ATOLoginActivityStatus: convertStringToInt - [type=$type] is not supported",
                    )
                    UNKNOWN
                }
            }
        }

        /**
         * For example, 1 gives "SUCCEEDED", while -1 or 7 give "".
         */
        fun convertingToString(@LoginActivityStatus type: Int): String {
            return when (type) {
                SUCCEEDED -> {
                    "SUCCEEDED"
                }
                CHALLENGED -> {
                    "CHALLENGED"
                }
                FAILED -> {
                    "FAILED"
                }
                else -> {
                    ""
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two instances are equal only when both are exactly this class and hold the same code.
        if (javaClass != other?.javaClass) return false

        other as ATOLoginActivityStatus

        return loginStatus == other.loginStatus
    }

    override fun hashCode(): Int {
        return loginStatus.hashCode()
    }

    override fun toString(): String {
        return "ATOLoginActivityStatus(loginStatus=${convertingToString(
            loginStatus
        )})"
    }
}
