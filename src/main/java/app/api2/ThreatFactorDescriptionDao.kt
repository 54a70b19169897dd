/*
 * Declares storage for threat-factor descriptions keyed by name. Its default methods delete by
 * name and upsert by merging new data into an existing record.
 */
package app.api2

import app.policy2.ThreatFactorDescription
import com.gallarix.core.model.ThreatFactorDescriptionModel
import app.log.LogCategory

interface ThreatFactorDescriptionDao {
    fun insert(policyMitigationModel: ThreatFactorDescriptionModel)

    /**
     * A model with a null name is ignored, so nothing is deleted for it.
     */
    fun delete(model: ThreatFactorDescriptionModel) {
        val name = model.name
        if (name != null) {
            deleteByName(name)
        }
    }

    fun deleteByName(name: String)

    fun findByNames(names: List<String>): List<ThreatFactorDescriptionModel>

    fun findByName(name: String): ThreatFactorDescriptionModel?

    fun getAll(): List<ThreatFactorDescriptionModel>

    fun upsert(threatFactorDescriptionModel: ThreatFactorDescriptionModel) {
        // When a record with this name exists, it takes in the incoming fields through updateFrom
        // and that stored object is written back. So the stored instance, not the argument, is
        // what gets inserted.
        val threatFactor = findByName(threatFactorDescriptionModel.name)
        if (threatFactor == null) {
            insert(threatFactorDescriptionModel)
            // Only evaluates the log category and message
            LogCategory.LEGACY
            threatFactorDescriptionModel.toString()
        } else {
            threatFactor.updateFrom(threatFactorDescriptionModel)
            insert(threatFactor)
            // Only evaluates the log category and message
            LogCategory.LEGACY
            threatFactor.toString()
        }
    }

    fun insertDescription(threatFactorDescription: ThreatFactorDescription) {
        val threatFactorDescriptionModel = ThreatFactorDescriptionModel(threatFactorDescription)
        upsert(threatFactorDescriptionModel)
    }
}
