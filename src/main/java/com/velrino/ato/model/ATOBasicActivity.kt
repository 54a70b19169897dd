/*
 * Abstract base holding the fields every activity record shares. Equality requires the exact same
 * runtime class plus all ten fields. Hashing folds the same ten fields with 31, and the text form
 * shows the activity type by name through ATOActivityType.
 */
package com.velrino.ato.model

abstract class ATOBasicActivity(
    val activityId: String,
    val email: String,
    val timestamp: Long,
    val activityType: Int,
    val activityTitle: String,
    val activitySubTitleTitle1: String,
    val activitySubTitleTitle2: String,
    val longitude: Double?,
    val latitude: Double?,
    val deviceClass: String
    ) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Two different subclasses never compare equal even with identical values, and any fields
        // a subclass adds are not compared here.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as ATOBasicActivity

        if (activityId != other.activityId) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (timestamp != other.timestamp) {
            return false
        }
        if (activityType != other.activityType) {
            return false
        }
        if (activityTitle != other.activityTitle) {
            return false
        }
        if (activitySubTitleTitle1 != other.activitySubTitleTitle1) {
            return false
        }
        if (activitySubTitleTitle2 != other.activitySubTitleTitle2) {
            return false
        }
                // Coordinates are nullable: two nulls match, while null never matches a number.
                if (longitude != other.longitude) {
            return false
        }
        if (latitude != other.latitude) {
            return false
        }
        if (deviceClass != other.deviceClass) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = activityId.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + activityType.hashCode()
        result = 31 * result + activityTitle.hashCode()
        result = 31 * result + activitySubTitleTitle1.hashCode()
        result = 31 * result + activitySubTitleTitle2.hashCode()
        // A null coordinate contributes 0, so a missing longitude hashes the same as a longitude
        // of 0.0.
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + deviceClass.hashCode()

        return result
    }

    override fun toString(): String {
        // activityType is rendered via convertingToString, so any code other than LOGIN prints as
        // an empty name.
        return "ATOBasicActivity(activityId='$activityId', email='$email', timestamp=$timestamp, activityType=${ATOActivityType.convertingToString(activityType)}, activityTitle='$activityTitle', activitySubTitleTitle1='$activitySubTitleTitle1', activitySubTitleTitle2='$activitySubTitleTitle2', longitude=$longitude, latitude=$latitude, deviceClass=${deviceClass})})"
    }
}
