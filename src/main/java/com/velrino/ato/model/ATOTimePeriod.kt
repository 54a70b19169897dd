/*
 * Defines time period unit codes, DAYS and HOURS, with UNKNOWN for anything else, and converts
 * between codes and their upper-case names. The class wraps one code and compares by it.
 * ATOTimelineData stores the name and turns it back into a code through convertStringToTimePeriod.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.Logger
import android.util.Log
import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ATOTimePeriod(@TimePeriod val timePeriod: Int) {

    companion object {
        /**
         * The annotation is only checked by lint at compile time, so nothing stops other Int
         * values at runtime.
         */
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(UNKNOWN, DAYS, HOURS)
        annotation class TimePeriod

        const val DAYS = 0
        const val HOURS = 1
        const val UNKNOWN = -1

        @TimePeriod
        fun convertStringToTimePeriod(type: String): Int {
            // Matching is case-sensitive: "days" is logged as unsupported and returns -1.
            return when (type) {
                "DAYS" -> DAYS
                "HOURS" -> HOURS
                else -> {
                    Logger.instance.log(
                        Log.ERROR,
                        ATOTimePeriod::class.java.simpleName,
                        "ATOTimePeriod: convertStringToTimePeriod - [type=$type] is not supported",
                    )
                    UNKNOWN
                }
            }
        }

        /**
         * UNKNOWN or any other unlisted code yields "", so toString then shows timePeriod= with
         * nothing after it.
         */
        fun convertingToString(@TimePeriod type: Int): String {
            return when (type) {
                DAYS -> {
                    "DAYS"
                }
                HOURS -> {
                    "HOURS"
                }
                else -> {
                    ""
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality requires the exact same class, then the same code.
        if (javaClass != other?.javaClass) return false

        other as ATOTimePeriod

        return timePeriod == other.timePeriod
    }

    override fun hashCode(): Int {
        return timePeriod.hashCode()
    }

    override fun toString(): String {
        return "ATOTimePeriod(timePeriod=${convertingToString(timePeriod)})"
    }
}
