/*
 * Describes a timeline span as a length and a unit name, defaulting to 0 and "DAYS". The unit
 * stays a string, so equality, hashing and toString compare the raw text, while getUnits converts
 * it to an ATOTimePeriod code on every call.
 */
package com.velrino.ato.model

class ATOTimelineData(
    val period: Long = 0,
    private val units: String = ATOTimePeriod.convertingToString(ATOTimePeriod.DAYS)
) {
    // The raw unit name is kept for JSON; callers get it as an ATOTimePeriod value
    @ATOTimePeriod.Companion.TimePeriod
    fun getUnits(): Int = ATOTimePeriod.convertStringToTimePeriod(units)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ATOTimelineData

        if (period != other.period) return false
        // Names are compared as raw text, so "weeks" and "WEEKS" are unequal even though getUnits
        // returns UNKNOWN for both.
        if (units != other.units) return false

        return true
    }

    override fun hashCode(): Int {
        var result = period.hashCode()
        result = 31 * result + units.hashCode()
        return result
    }

    override fun toString(): String {
        return "ATOTimelineData(period=$period, units='$units')"
    }
}
