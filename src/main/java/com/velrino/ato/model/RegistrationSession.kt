package com.velrino.ato.model

import Z1.a_2
import Z1.c_2

import ha.I_2

/**
 * Thirty minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
 */
const val REGISTRATION_SESSION_TIMEOUT = 1_000L * 60 * 30

internal data class RegistrationSession(var session: String, var mailInsertedDate: Long, var sessionTimeOut: Long = REGISTRATION_SESSION_TIMEOUT) {
    constructor() : this(
        session = (c_2.a_5.d("key_RegistrationSession") as String?) ?: "",
        mailInsertedDate = (c_2.a_5.f("key_MailInsertedDate")),
        sessionTimeOut = (c_2.a_5.f("key_RegistrationSessionTimeOut"))
    ) {
        // A stored timeout of 0 is treated as unset and falls back to the thirty-minute default.
        if (sessionTimeOut == 0L) {
            sessionTimeOut = REGISTRATION_SESSION_TIMEOUT
        }
        a_2.a.b(4, I_2.b(User::class.java).toString(), "User initialized - $this")
    }
}
