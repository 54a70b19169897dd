/*
 * Declares storage operations for per-app threat-factor records, looked up by app id, threat
 * factor or state strings. Its one default method, upsert, reads the current record by app id and
 * then writes a fresh record built from the arguments.
 */
package app.api2

import detection.AppThreatFactors
import app.log.LogCategory

interface AppChangeDao {

    fun insert(appChange: AppThreatFactors)

    fun findAllByStates(states: Array<String>): List<AppThreatFactors>

    fun deleteByStates(states: Array<String>): Int

    fun findByState(state: String): List<AppThreatFactors>

    fun findByThreatFactor(tf: String, states: Array<String>): List<AppThreatFactors>

    fun findByAppId(appId: String): AppThreatFactors?

    fun countByState(state: String): Int

    fun countByStates(states: Array<String>): Int

    fun deleteByAppId(appId: String): Int

    fun upsert(
        appId: String,
        packageName: String,
        threatFactors: List<String>,
        lastUpdate: Long,
        validUntil: Long,
        state: String
    ) {
        var appChange = findByAppId(appId)
        // Carrying over the found recordId lets the rebuilt record keep the stored row's identity.
        // When no record matches, recordId is null.
        appChange = AppThreatFactors(appChange?.recordId, appId, packageName, threatFactors, lastUpdate, validUntil, state)
        this.insert(appChange)
        // Only evaluates the log category and message
        LogCategory.LEGACY
        appChange.toString()
    }

    fun findByAppIdAndStates(appId: String, states: Array<String>): AppThreatFactors?

    fun findByAppIdAndState(appId: String, state: String): AppThreatFactors?
}
