package app.api2

import app.policy2.ThreatFactorDescriptionItem
import detection.ThreatFactorDescription
import app.log.LogCategory

interface ThreatFactorDescriptionDao {
    fun insert(policyMitigationModel: ThreatFactorDescription)

    /**
     * A model with a null name is ignored and nothing is deleted.
     */
    fun delete(model: ThreatFactorDescription) {
        val name = model.name
        if (name != null) {
            deleteByName(name)
        }
    }

    fun deleteByName(name: String)

    fun findByNames(names: List<String>): List<ThreatFactorDescription>

    fun findByName(name: String): ThreatFactorDescription?

    fun getAll(): List<ThreatFactorDescription>

    fun upsert(threatFactorDescriptionModel: ThreatFactorDescription) {
        val threatFactor = findByName(threatFactorDescriptionModel.name)
        if (threatFactor == null) {
            insert(threatFactorDescriptionModel)
            // Only evaluates the log category and message
            LogCategory.LEGACY
            threatFactorDescriptionModel.toString()
        } else {
            // The stored record, not the incoming model, is written back after updateFrom.
            threatFactor.updateFrom(threatFactorDescriptionModel)
            insert(threatFactor)
            // Only evaluates the log category and message
            LogCategory.LEGACY
            threatFactor.toString()
        }
    }

    fun insertDescription(threatFactorDescription: ThreatFactorDescriptionItem) {
        val threatFactorDescriptionModel = ThreatFactorDescription(threatFactorDescription)
        upsert(threatFactorDescriptionModel)
    }
}
