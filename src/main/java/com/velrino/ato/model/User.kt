package com.velrino.ato.model

import Z1.a_2
import Z1.c_2

import ha.I_2

internal data class User(
    var mail: String,
    var uuid: String,
    var pushToken: String,
    var pushTokenSent: Boolean
    ) {
    /**
     * Missing stored strings become empty strings.
     */
    constructor() : this(
        mail = (c_2.a_5.d("key_usermail") as String?) ?: "",
        uuid = (c_2.a_5.d("key_device_uuid")) as String? ?: "",
        pushToken = (c_2.a_5.d("key_push_token")) as String? ?: "",
        pushTokenSent = (c_2.a_5.e("key_push_token_sent"))
    ) {
        // The full record is logged only when both mail and uuid are non-empty.
        val status = if (mail.isNotEmpty() && uuid.isNotEmpty()) toString() else "Not logged in"
        a_2.a.b(4, I_2.b(User::class.java).toString(), "User initialized - $status")
    }
}
