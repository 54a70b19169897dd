/*
 * Wraps a numeric device class, with equality and hashing on that number alone. The companion
 * separately lists five text names for device classes. A source-only @StringDef groups them so
 * lint can flag annotated String values outside that set.
 */
package com.velrino.ato.model

import androidx.annotation.StringDef

class ATODeviceClass(val deviceClass: Long) {

    companion object {

        @StringDef(UNKNOWN, MOBILE, PHONE, TABLET, DESKTOP)
        @Retention(AnnotationRetention.SOURCE)
        annotation class DeviceClass

        const val DESKTOP = "Desktop"
        const val MOBILE = "Mobile"
        const val PHONE = "Phone"
        const val TABLET = "Tablet"
        const val UNKNOWN = "UNKNOWN"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ATODeviceClass) {
            return false
        }

        if (deviceClass != other.deviceClass) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return deviceClass.hashCode()
    }

    override fun toString(): String {
        return "ATODeviceClass(deviceClass=$deviceClass)"
    }
}
