/*
 * Implements SbmDatabase for Room: it creates, drops and checks three tables (xdr_pending_event,
 * sbm_analytics_table, storage_scanning_cache) and hands out one DAO of each kind. Room calls
 * createOpenDelegate when it opens the file. On a new file, the delegate runs createAllTables. On
 * an existing file, onValidateSchema compares the live schema with the expected one. onOpen then
 * starts the invalidation tracker that createInvalidationTracker built for the same three tables.
 * Each DAO is created lazily, once, around this database instance.
 */
package com.obvoza.db

import analytics.SbmAnalyticsDao
import analytics.SbmAnalyticsDaoImpl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.scanning.StorageScanningCacheDao
import app.scanning.StorageScanningCacheDaoImpl
import com.obvoza.xdr.model.XDRPendingEventDao
import pendingevents.PendingEventDaoImpl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class SbmDatabase_Impl : SbmDatabase() {
  /**
   * Built on the first xdrPendingEventDao call and reused afterwards; the default synchronized
   * mode of lazy keeps concurrent first calls to one instance.
   */
  private val _xdrPendingEventDao: Lazy<XDRPendingEventDao> = lazy {
    PendingEventDaoImpl(this)
  }

  private val _analyticsDao: Lazy<SbmAnalyticsDao> = lazy {
    SbmAnalyticsDaoImpl(this)
  }

  private val _storageScanningCacheDao: Lazy<StorageScanningCacheDao> = lazy {
    StorageScanningCacheDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 5 plus an identity hash: Room compares the first hash with the one stored in
    // room_master_table to tell whether the file's schema matches this code.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5,
        "b6fc7e2e51687e4b032168f34437327b", "df9f7684ce63733fe1154a5d49d4399a") {
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // With AUTOINCREMENT, ids of deleted rows are not reused. IF NOT EXISTS lets the statement
        // run over an existing table without error.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `xdr_pending_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `event` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sbm_analytics_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `event` TEXT NOT NULL)")
        // resource is the primary key, so the cache holds at most one row per resource.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `storage_scanning_cache` (`resource` TEXT NOT NULL, `risk` INTEGER NOT NULL, `valid_until` INTEGER NOT NULL, PRIMARY KEY(`resource`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id 42 with INSERT OR REPLACE keeps a single row, holding the same hash passed
        // to the delegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6fc7e2e51687e4b032168f34437327b')")
      }

      // Drops only the three entity tables; room_master_table stays, and its row is replaced by
      // the next createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        connection.execSQL("DROP TABLE IF EXISTS `xdr_pending_event`")
        connection.execSQL("DROP TABLE IF EXISTS `sbm_analytics_table`")
        connection.execSQL("DROP TABLE IF EXISTS `storage_scanning_cache`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Clears any Room FTS sync triggers before migrating; none of the tables created here are
        // FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        // Attaches the tracker from createInvalidationTracker to this connection, so writes
        // through the DAOs can notify observers of these tables.
        internalInitInvalidationTracker(connection)
      }

      // Builds the expected TableInfo for each table and reads the actual one from the file with
      // read. At the first mismatch it returns a failed result with both printouts, which Room
      // reports as a schema error.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsxdrPendingEvent: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type, notNull, primaryKeyPosition, default and origin. Here
        // id is nullable, as INTEGER PRIMARY KEY declares it, at key position 1; event is NOT NULL
        // and outside the key (0).
        _columnsxdrPendingEvent.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsxdrPendingEvent.put("event", TableInfo.Column("event", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysxdrPendingEvent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesxdrPendingEvent: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoxdrPendingEvent: TableInfo = TableInfo("xdr_pending_event", _columnsxdrPendingEvent,
            _foreignKeysxdrPendingEvent, _indicesxdrPendingEvent)
        val _existingxdrPendingEvent: TableInfo = read(connection, "xdr_pending_event")
        // TableInfo equality covers columns, foreign keys and indices, so, for example, a file
        // whose event column lacks NOT NULL fails here.
        if (!_infoxdrPendingEvent.equals(_existingxdrPendingEvent)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |xdr_pending_event(com.obvoza.xdr.model.XDRPendingEvent).
              | Expected:
              |""".trimMargin() + _infoxdrPendingEvent + """
              |
              | Found:
              |""".trimMargin() + _existingxdrPendingEvent)
        }
        val _columnssbmAnalyticsTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnssbmAnalyticsTable.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnssbmAnalyticsTable.put("event", TableInfo.Column("event", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeyssbmAnalyticsTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicessbmAnalyticsTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infosbmAnalyticsTable: TableInfo = TableInfo("sbm_analytics_table",
            _columnssbmAnalyticsTable, _foreignKeyssbmAnalyticsTable, _indicessbmAnalyticsTable)
        val _existingsbmAnalyticsTable: TableInfo = read(connection, "sbm_analytics_table")
        if (!_infosbmAnalyticsTable.equals(_existingsbmAnalyticsTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |sbm_analytics_table(com.obvoza.common.utils.analytics.SBMAnalyticsDbItem).
              | Expected:
              |""".trimMargin() + _infosbmAnalyticsTable + """
              |
              | Found:
              |""".trimMargin() + _existingsbmAnalyticsTable)
        }
        val _columnsstorageScanningCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The single-column key on resource gives it position 1; risk and valid_until are required
        // integers outside the key.
        _columnsstorageScanningCache.put("resource", TableInfo.Column("resource", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsstorageScanningCache.put("risk", TableInfo.Column("risk", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsstorageScanningCache.put("valid_until", TableInfo.Column("valid_until", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysstorageScanningCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesstorageScanningCache: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infostorageScanningCache: TableInfo = TableInfo("storage_scanning_cache",
            _columnsstorageScanningCache, _foreignKeysstorageScanningCache,
            _indicesstorageScanningCache)
        val _existingstorageScanningCache: TableInfo = read(connection, "storage_scanning_cache")
        if (!_infostorageScanningCache.equals(_existingstorageScanningCache)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |storage_scanning_cache(com.obvoza.storage_scanning.StorageScanningCacheModel).
              | Expected:
              |""".trimMargin() + _infostorageScanningCache + """
              |
              | Found:
              |""".trimMargin() + _existingstorageScanningCache)
        }
        // Reached only when all three tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The shadow-table and view maps are empty, so the tracker watches just these three tables by
    // name.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "xdr_pending_event",
        "sbm_analytics_table", "storage_scanning_cache")
  }

  public override fun clearAllTables(): Unit {
    // false tells Room that no table has foreign keys, matching the empty foreign-key sets checked
    // in onValidateSchema.
    super.performClear(false, "xdr_pending_event", "sbm_analytics_table", "storage_scanning_cache")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Maps each DAO interface to the list returned by the companion call shown for its
    // implementation; Room checks these lists against the converters given on the builder.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(XDRPendingEventDao::class, PendingEventDaoImpl.getTypeConverters())
    _typeConvertersMap.put(SbmAnalyticsDao::class, SbmAnalyticsDaoImpl.getEntries())
    _typeConvertersMap.put(StorageScanningCacheDao::class,
        StorageScanningCacheDaoImpl.getObservedTables())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Both this set and the list below are empty, so Room generates no automatic schema steps for
    // this database.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each getter returns the same lazily built DAO on every call.
   */
  public override fun xdrPendingEventDao(): XDRPendingEventDao = _xdrPendingEventDao.value

  public override fun analyticsDao(): SbmAnalyticsDao = _analyticsDao.value

  public override fun storageScanningCacheDao(): StorageScanningCacheDao = _storageScanningCacheDao.value
}
