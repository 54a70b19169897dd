package app.scanning

import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import o7.e_2
import o7.f_2
import o7.u_2
import t7.a_2
import t7.l_2
import y7.d_2

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class StorageScanningCacheDaoImpl(
  __db: u_2,
) : StorageScanningCacheDao {
  private val __db: u_2

  private val __insertionAdapterOfStorageScanningCacheModel: f_2<StorageScanningCacheModel>

  private val __deletionAdapterOfStorageScanningCacheModel: e_2<StorageScanningCacheModel>

  init {
    this.__db = __db
    this.__insertionAdapterOfStorageScanningCacheModel = object :
        f_2<StorageScanningCacheModel>()
     {
      public override fun b(): String =
          "INSERT OR REPLACE INTO `storage_scanning_cache` (`resource`,`risk`,`valid_until`) VALUES (?,?,?)"

      public override fun a(statement: d_2, entity: StorageScanningCacheModel) {
        statement.h0(1, entity.resource)
        statement.C(2, entity.risk.toLong())
        statement.C(3, entity.validUntil)
      }
    }
    this.__deletionAdapterOfStorageScanningCacheModel = object :
        e_2<StorageScanningCacheModel>()
     {
      public override fun b(): String =
          "DELETE FROM `storage_scanning_cache` WHERE `resource` = ?"

      public override fun a(statement: d_2, entity: StorageScanningCacheModel) {
        statement.h0(1, entity.resource)
      }
    }
  }

  public override fun insert(file: StorageScanningCacheModel) {
    a_2.c(__db, false, true) { _connection ->
        __insertionAdapterOfStorageScanningCacheModel.d(_connection, file)
      }
  }

  public override fun delete(storageScanningCacheModel: StorageScanningCacheModel) {
    a_2.c(__db, false, true) { _connection ->
        __deletionAdapterOfStorageScanningCacheModel.c(_connection, storageScanningCacheModel)
      }
  }

  public override fun getByResource(resource: String): StorageScanningCacheModel? {
    val _sql: String = "SELECT * FROM storage_scanning_cache WHERE resource = ?"
    return a_2.c(__db, true, false) { _connection ->
        val _stmt: d_2 = _connection.h2(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.h0(_argIndex, resource)
          val _columnIndexOfResource: Int =
              l_2.d(_stmt, "resource")
          val _columnIndexOfRisk: Int = l_2.d(_stmt, "risk")
          val _columnIndexOfValidUntil: Int = l_2.d(_stmt,
              "valid_until")
          val _result: StorageScanningCacheModel?
          if (_stmt.b2()) {
            val _tmpResource: String
            _tmpResource = _stmt.D1(_columnIndexOfResource)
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
