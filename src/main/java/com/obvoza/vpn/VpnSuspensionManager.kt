/*
 * Keeps VPN suspension state in settings as a start timestamp, a delay in milliseconds and a type
 * name, plus suspension windows stored as flat strings. startSuspension writes all three values
 * and clearSuspension zeroes timestamp and delay. Each getter re-reads settings and the clock, so
 * nothing is cached. A delay of -1 means indefinite, and a zero timestamp means not started.
 */
package com.obvoza.vpn

import app.log.LogCategory
import app.logging.logDebug
import app.logging.logWarn
import app.prefs2.AppSettings
import app.prefs2.AppSettings.ListSettingKey
import app.prefs2.AppSettings.LongSettingKey
import app.prefs2.AppSettings.StringSettingKey

class VpnSuspensionManager(private val sbmPersistenceManager: AppSettings) {

    enum class SuspensionType {
        AUTO_SUSPEND, MANUAL_SUSPEND
    }

    /**
     * Each read parses the stored list again and each write replaces it, in alternating start and
     * end strings.
     */
    var suspensionWindows: List<Pair<Long, Long>>
        get() {
            val windows = sbmPersistenceManager.getStringList(ListSettingKey.AUTO_SUSPEND_SUSPENSION_WINDOWS)
            return parseSuspensionWindows(windows)
        }
        set(windows) = sbmPersistenceManager.putStringList(ListSettingKey.AUTO_SUSPEND_SUSPENSION_WINDOWS, serializeSuspensionWindows(windows))

    /**
     * Milliseconds since the stored start, or 0 when the timestamp is 0, which isSuspensionActive
     * reads as not suspended.
     */
    val elapsedSuspensionTime: Long
        get() {
            val now = System.currentTimeMillis()
            val suspensionTriggerTime = sbmPersistenceManager.getLong(LongSettingKey.VPN_SUSPENSION_TIMESTAMP)
            if (suspensionTriggerTime != 0L) {
                return now - suspensionTriggerTime
            }
            return 0L
        }

    val suspensionTimestamp: Long
        get() = sbmPersistenceManager.getLong(LongSettingKey.VPN_SUSPENSION_TIMESTAMP)

    /**
     * Falls back to AUTO_SUSPEND when the stored name is null, empty or not a constant (valueOf
     * throws, and that is logged).
     */
    val suspensionType: SuspensionType get() {
        val typeName = sbmPersistenceManager.getString(StringSettingKey.VPN_SUSPENSION_TYPE)
        try {
            if(null == typeName || typeName.isEmpty()) {
                return SuspensionType.AUTO_SUSPEND
            }
            return SuspensionType.valueOf(typeName)
        } catch(e: Exception) {
            logWarn(LogCategory.ONP_SUSPENSION, "Failed to parse suspension type", e)
        }
        return SuspensionType.AUTO_SUSPEND
    }

    val remainingSuspensionTime: Long
        get() {
            val now = System.currentTimeMillis()
            val timestamp = sbmPersistenceManager.getLong(LongSettingKey.VPN_SUSPENSION_TIMESTAMP)
            val delay = sbmPersistenceManager.getLong(LongSettingKey.VPN_SUSPENSION_DELAY)
            // Example: timestamp 1000, delay 5000, now 3000 gives 3000; the value goes negative
            // once the delay has passed.
            return timestamp + delay - now
        }

    val isSuspensionActive: Boolean
        get() {
            if (isIndefinitelySuspended) {
                // if suspension is indefinite (set to -1)
                return true
            }
            val suspensionDelay = sbmPersistenceManager.getLong(LongSettingKey.VPN_SUSPENSION_DELAY)
            val elapsedSuspensionTime = this.elapsedSuspensionTime
            // Example: delay 60000, started 10000 ms ago gives true; a zero timestamp gives
            // elapsed 0 and so false.
            return elapsedSuspensionTime != 0L && elapsedSuspensionTime < suspensionDelay
        }

    val isIndefinitelySuspended: Boolean
        get() = sbmPersistenceManager.getLong(LongSettingKey.VPN_SUSPENSION_DELAY) == -1L

    /**
     * Overwrites any earlier suspension; one clock reading is used for the start. Pass -1 as delay
     * for an indefinite suspension.
     */
    fun startSuspension(delayInMillis: Long, type: SuspensionType) {
        val suspensionTriggerTime = System.currentTimeMillis()
        sbmPersistenceManager.putLong(LongSettingKey.VPN_SUSPENSION_DELAY, delayInMillis)
        sbmPersistenceManager.putLong(LongSettingKey.VPN_SUSPENSION_TIMESTAMP, suspensionTriggerTime)
        sbmPersistenceManager.putString(StringSettingKey.VPN_SUSPENSION_TYPE, type.name)
        logDebug(LogCategory.ONP_SUSPENSION, "Suspending [delayInMillis=" + delayInMillis + "] [type=" + type + "]")
    }

    /**
     * The stored type is left as is, so suspensionType keeps returning the last started type.
     */
    fun clearSuspension() {
        sbmPersistenceManager.putLong(LongSettingKey.VPN_SUSPENSION_DELAY, 0L)
        sbmPersistenceManager.putLong(LongSettingKey.VPN_SUSPENSION_TIMESTAMP, 0L)
    }

    fun parseSuspensionWindows(strings: List<String>): List<Pair<Long, Long>> {
        val times = ArrayList<Pair<Long, Long>>()
        try {
            var i = 0
            // Pairs consecutive entries and skips an odd trailing one: ["100","200","300"] yields
            // [(100, 200)]. A non-numeric entry ends parsing, and the pairs read so far are
            // returned.
            while (i + 1 < strings.size) {
                val startTime = java.lang.Long.parseLong(strings[i])
                val endTime = java.lang.Long.parseLong(strings[i + 1])
                times.add(Pair(startTime, endTime))
                i += 2
            }
        } catch (e: Exception) {
            logWarn(LogCategory.ONP_SUSPENSION, "Failed to transform suspension windows to strings", e)
        }

        return times
    }

    /**
     * Writes start then end for each pair, the layout parseSuspensionWindows reads back.
     */
    fun serializeSuspensionWindows(pairs: List<Pair<Long, Long>>): List<String> {
        val timeStrings = ArrayList<String>()
        try {
            for (pair in pairs) {
                timeStrings.add(pair.first.toString())
                timeStrings.add(pair.second.toString())
            }
        } catch (e: Exception) {
            logWarn(LogCategory.ONP_SUSPENSION, "Failed to transform suspension windows to window pairs", e)
        }

        return timeStrings
    }
}
