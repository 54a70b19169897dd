/*
 * Binds an ApplicationItemModel to the six placeholders of an INSERT OR REPLACE into
 * application_policy, so a row that clashes on a uniqueness constraint is replaced. Positions 1 to
 * 6 follow the column list in createQuery, and each null value is bound as SQL NULL.
 */
package app.api2

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.json.GsonHelper
import app.json.StringListJson
import detection.ApplicationItemModel

public class ApplicationPolicyInsertAdapter : EntityInsertAdapter<ApplicationItemModel>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `application_policy` (`Id`,`policy`,`policy_type`,`package_name`,`certificates`,`sha`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ApplicationItemModel) {
    val _tmpRecordId: Long? = entity.recordId
    if (_tmpRecordId == null) {
      statement.bindNull(1)
    } else {
      statement.bindLong(1, _tmpRecordId)
    }
    val _tmpPolicy: String? = entity.policy
    if (_tmpPolicy == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpPolicy)
    }
    // policyType is stored as JSON text from GsonHelper, while certificates at position 5 use
    // StringListJson.
    val _tmp: String? = GsonHelper.toJson(entity.policyType)
    if (_tmp == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmp)
    }
    val _tmpPackageName: String? = entity.packageName
    if (_tmpPackageName == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpPackageName)
    }
    val _tmp_1: String? = StringListJson.toJson(entity.certificates)
    if (_tmp_1 == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmp_1)
    }
    val _tmpSha: String? = entity.sha
    if (_tmpSha == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpSha)
    }
  }
}
