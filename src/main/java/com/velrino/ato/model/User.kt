/*
 * Holds the user's mail, device uuid, push token and whether that token was sent. The no-argument
 * constructor restores these from storage, turning missing strings into "".
 */
package com.velrino.ato.model

import android.util.Log
import com.velrino.ato.singleton.Logger
import com.velrino.ato.singleton.StorageManager

import kotlin.jvm.internal.Reflection

internal data class User(
    var mail: String,
    var uuid: String,
    var pushToken: String,
    var pushTokenSent: Boolean
    ) {
    constructor() : this(
        mail = (StorageManager.companion.load("key_usermail") as String?) ?: "",
        uuid = (StorageManager.companion.load("key_device_uuid")) as String? ?: "",
        pushToken = (StorageManager.companion.load("key_push_token")) as String? ?: "",
        pushTokenSent = (StorageManager.companion.loadBoolean("key_push_token_sent"))
    ) {
        // The record is printed only when both mail and uuid are non-empty; otherwise only "Not
        // logged in" is logged.
        val status = if (mail.isNotEmpty() && uuid.isNotEmpty()) toString() else "Not logged in"
        Logger.instance.log(Log.INFO, Reflection.getOrCreateKotlinClass(User::class.java).toString(), "User initialized - $status")
    }
}
