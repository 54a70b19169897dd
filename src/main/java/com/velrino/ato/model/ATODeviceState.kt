/*
 * Wraps a numeric device state; equality, hashing and the text form all use only that number. The
 * companion holds three state names, tied together by a source-only @StringDef that lets lint
 * restrict annotated String values to them.
 */
package com.velrino.ato.model

import androidx.annotation.StringDef

class ATODeviceState(val deviceState: Long) {

    companion object {

        @StringDef(UNKNOWN, PENDING_ACTIVATION, ACTIVATED)
        @Retention(AnnotationRetention.SOURCE)
        annotation class DeviceState

        const val UNKNOWN = "UNKNOWN"
        const val PENDING_ACTIVATION = "PENDING_ACTIVATION"
        const val ACTIVATED = "ACTIVATED"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ATODeviceState) {
            return false
        }

        if (deviceState != other.deviceState) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return deviceState.hashCode()
    }

    override fun toString(): String {
        return "ATODeviceStatus(deviceState=$deviceState)"
    }
}
