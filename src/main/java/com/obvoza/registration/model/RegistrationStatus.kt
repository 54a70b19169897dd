/*
 * Sealed set of registration states: Ready, InProgress holding the current step, and Finished
 * holding the type and any exception.
 */
package com.obvoza.registration.model

import androidx.annotation.Keep
import registration.RegistrationStep

@Keep
sealed class RegistrationStatus {

    data object Ready : RegistrationStatus() {
        override fun toString(): String {
            return "Ready"
        }
    }

    data class InProgress(val step: RegistrationStep) : RegistrationStatus()

    data class Finished(val type: RegistrationType, val exception: Exception?) : RegistrationStatus() {
        /**
         * True only when no exception was recorded.
         */
        val isSuccessful: Boolean
            get() = exception == null
    }
}
