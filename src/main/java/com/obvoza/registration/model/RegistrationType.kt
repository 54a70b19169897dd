/*
 * Enumerates the ways registration can happen, with a lookup from stored names.
 */
package com.obvoza.registration.model

import androidx.annotation.Keep

@Keep
enum class RegistrationType {
    BY_IDENTIFIERS,
    RE_REGISTER,
    CODE,
    AE_APP_CONFIG,
    AE_BY_WORK_PROFILE,
    INTUNE_SDK,
    GOOGLE_EMM,
    KNOX_CONFIGURE;

    companion object {
        @Throws(IllegalArgumentException::class)
        fun fromName(name: String): RegistrationType {
            return entries.firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("No such registrationType: $name")
        }
    }
}
