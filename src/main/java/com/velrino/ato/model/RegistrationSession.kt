/*
 * Holds the registration session token, when the mail was entered and how long the session lasts.
 * The no-argument constructor restores these values from storage.
 */
package com.velrino.ato.model

import android.util.Log
import com.velrino.ato.singleton.Logger
import com.velrino.ato.singleton.StorageManager

import kotlin.jvm.internal.Reflection

/**
 * 1000 ms × 60 × 30 = 1,800,000 ms, which is thirty minutes.
 */
const val REGISTRATION_SESSION_TIMEOUT = 1_000L * 60 * 30

internal data class RegistrationSession(var session: String, var mailInsertedDate: Long, var sessionTimeOut: Long = REGISTRATION_SESSION_TIMEOUT) {
    constructor() : this(
        session = (StorageManager.companion.load("key_RegistrationSession") as String?) ?: "",
        mailInsertedDate = (StorageManager.companion.loadLong("key_MailInsertedDate")),
        sessionTimeOut = (StorageManager.companion.loadLong("key_RegistrationSessionTimeOut"))
    ) {
        // A stored timeout of 0 is replaced by the thirty-minute default.
        if (sessionTimeOut == 0L) {
            sessionTimeOut = REGISTRATION_SESSION_TIMEOUT
        }
        Logger.instance.log(Log.INFO, Reflection.getOrCreateKotlinClass(User::class.java).toString(), "User initialized - $this")
    }
}
