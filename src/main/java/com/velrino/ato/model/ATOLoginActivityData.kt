/*
 * Models a single login activity. It passes the shared activity fields to ATOBasicActivity with a
 * fixed 0 as the fourth argument and adds a login status code. That status takes part in equality,
 * hashing and text output together with the base fields.
 */
package com.velrino.ato.model

class ATOLoginActivityData(
    activityId: String,
    email: String,
    timestamp: Long,
    activityTitle: String,
    activitySubTitleTitle1: String,
    activitySubTitleTitle2: String,
    longitude: Double?,
    latitude: Double?,
    deviceClass: String,
    @field:ATOLoginActivityStatus.Companion.LoginActivityStatus
    val loginStatus: Int,
) : ATOBasicActivity(
    activityId,
    email,
    timestamp,
    0,
    activityTitle,
    activitySubTitleTitle1,
    activitySubTitleTitle2,
    longitude,
    latitude,
    deviceClass,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a plain ATOBasicActivity or a subclass never
        // equals this, which keeps equals symmetric.
        if (javaClass != other?.javaClass) return false
        // The base fields must match before the status is checked.
        if (!super.equals(other)) return false

        other as ATOLoginActivityData

        return loginStatus == other.loginStatus
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + loginStatus.hashCode()
        return result
    }

    override fun toString(): String {
        // A status outside the known codes prints as an empty name here.
        return "ATOLoginActivityData(loginStatus=${ATOLoginActivityStatus.convertingToString(
            loginStatus
        )}) ${super.toString()}"
    }
}
