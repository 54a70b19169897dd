/*
 * Holds one alert parsed from JSON. Gson fills the six annotated fields from their snake_case
 * keys. The two button descriptions have no matching top-level key and are set afterwards by
 * ATOAlertDataAdapter, which is why they are var. Equality, hashing and the text form all cover
 * the same eight fields.
 */
package com.velrino.ato.model

import com.google.gson.annotations.SerializedName

class ATOAlertData(
    @SerializedName("alert_id")
    val id: String,
    @SerializedName("alert_type")
    val type: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("description")
    val description: String,

    var itWasMeDesc: String,

    var itWasNotMeDesc: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Fields are compared in declaration order and the check stops at the first difference, so
        // all eight must match.
        if(other !is ATOAlertData) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (timestamp != other.timestamp) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (description != other.description) return false
        if (itWasMeDesc != other.itWasMeDesc) return false
        if (itWasNotMeDesc != other.itWasNotMeDesc) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same eight fields as equals with the multiplier 31, so objects that compare
        // equal always get the same hash; for example, two fields hashing to 1 and 2 give 31*1+2 =
        // 33.
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + itWasMeDesc.hashCode()
        result = 31 * result + itWasNotMeDesc.hashCode()
        return result
    }

    override fun toString(): String {
        return "ATOAlertData(id='$id', type='$type', timestamp=$timestamp, title='$title', subtitle='$subtitle', description='$description', itWasMeDesc='$itWasMeDesc', itWasNotMeDesc='$itWasNotMeDesc')"
    }
}
