/*
 * Declares storage operations for mitigation models keyed by name and builds upsert and sync on
 * top of them. upsertMitigation looks up the stored row with the item's name and passes its
 * recordId, or null when there is none, into the entity it inserts.
 */
package app.api2

import app.policy2.MitigationItem
import detection.MitigationItem as PolicyMitigationModel
import java.util.HashMap

public interface PolicyMitigationDao {
  public fun insertMitigation(policyMitigationModel: PolicyMitigationModel)

  public fun findByName(name: String): PolicyMitigationModel?

  public fun deleteByName(name: String)

  public fun findByNames(names: Array<out String>): List<PolicyMitigationModel>

  public fun getAll(): List<PolicyMitigationModel>

  public fun count(): Int

  /**
   * Only recordId is kept from the stored row; name, risk level, the on and off action texts and
   * group all come from item.
   */
  public fun upsertMitigation(item: MitigationItem): PolicyMitigationModel {
    val mName : String = item.mName
    val existing : PolicyMitigationModel? = findByName(mName)
    val entity : PolicyMitigationModel = PolicyMitigationModel(existing?.recordId, mName, item.mRiskLevel, item.actionsOnText, item.actionsOffText, item.mGroup)
    insertMitigation(entity)
    return entity
  }

  // Stores every given item and deletes stored mitigations whose name is not among them.
  public fun syncMitigations(mitigationItemList: List<MitigationItem>) {
    // Keyed by name so the delete pass can test membership; two items with the same name leave one
    // entry, the later one.
    val incomingNames : HashMap<String?, PolicyMitigationModel> = HashMap<String?, PolicyMitigationModel>()
    for (mitigationItem: MitigationItem in mitigationItemList) {
      val policyMitigationModel : PolicyMitigationModel = upsertMitigation(mitigationItem)
      incomingNames.put(policyMitigationModel.name, policyMitigationModel)
    }
    // getAll runs after the upserts, so it also returns the rows just written, and their names are
    // all in the map.
    val existing : List<PolicyMitigationModel> = getAll()
    for (mitigationItem: PolicyMitigationModel in existing) {
      val name : String? = mitigationItem.name
      if (!incomingNames.containsKey(name)) {
        val name_1 : String = mitigationItem.name
        deleteByName(name_1)
      }
    }
  }
}
