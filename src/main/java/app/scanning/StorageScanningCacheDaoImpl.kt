package app.scanning

import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class StorageScanningCacheDaoImpl(
  __db: RoomDatabase,
) : StorageScanningCacheDao {
  private val __db: RoomDatabase

  private val __insertionAdapterOfStorageScanningCacheModel: EntityInsertAdapter<StorageScanningCacheModel>

  private val __deletionAdapterOfStorageScanningCacheModel: EntityDeleteOrUpdateAdapter<StorageScanningCacheModel>

  init {
    this.__db = __db
    this.__insertionAdapterOfStorageScanningCacheModel = object :
        EntityInsertAdapter<StorageScanningCacheModel>()
     {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `storage_scanning_cache` (`resource`,`risk`,`valid_until`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StorageScanningCacheModel) {
        statement.bindText(1, entity.resource)
        statement.bindLong(2, entity.risk.toLong())
        statement.bindLong(3, entity.validUntil)
      }
    }
    this.__deletionAdapterOfStorageScanningCacheModel = object :
        EntityDeleteOrUpdateAdapter<StorageScanningCacheModel>()
     {
      protected override fun createQuery(): String =
          "DELETE FROM `storage_scanning_cache` WHERE `resource` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StorageScanningCacheModel) {
        statement.bindText(1, entity.resource)
      }
    }
  }

  public override fun insert(file: StorageScanningCacheModel) {
    performBlocking(__db, false, true) { _connection ->
        __insertionAdapterOfStorageScanningCacheModel.insert(_connection, file)
      }
  }

  public override fun delete(storageScanningCacheModel: StorageScanningCacheModel) {
    performBlocking(__db, false, true) { _connection ->
        __deletionAdapterOfStorageScanningCacheModel.handle(_connection, storageScanningCacheModel)
      }
  }

  public override fun getByResource(resource: String): StorageScanningCacheModel? {
    val _sql: String = "SELECT * FROM storage_scanning_cache WHERE resource = ?"
    return performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, resource)
          val _columnIndexOfResource: Int =
              getColumnIndexOrThrow(_stmt, "resource")
          val _columnIndexOfRisk: Int = getColumnIndexOrThrow(_stmt, "risk")
          val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt,
              "valid_until")
          val _result: StorageScanningCacheModel?
          if (_stmt.step()) {
            val _tmpResource: String
            _tmpResource = _stmt.getText(_columnIndexOfResource)
            val _tmpRisk: Int
            _tmpRisk = _stmt.getLong(_columnIndexOfRisk).toInt()
            val _tmpValidUntil: Long
            _tmpValidUntil = _stmt.getLong(_columnIndexOfValidUntil)
            _result = StorageScanningCacheModel(_tmpResource, _tmpRisk,
                _tmpValidUntil)
          } else {
            _result = null
          }
          _result
        } finally {
          _stmt.close()
        }
      }
  }

  public companion object {
    public fun getObservedTables(): List<KClass<out Any>> = emptyList()
  }
}
