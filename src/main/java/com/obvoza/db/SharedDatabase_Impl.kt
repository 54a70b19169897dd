/*
 * Implements SharedDatabase for Room with two tables, history and persistent_events, at schema
 * version 2. Opening goes through the delegate from createOpenDelegate: a new file gets
 * createAllTables, and an existing one is checked by onValidateSchema. onOpen then wires in the
 * tracker that createInvalidationTracker built for both tables. The two DAO getters create their
 * implementations lazily around this database and return the same object each time.
 */
package com.obvoza.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import history.HistoryItemDao
import history.HistoryItemDao_Impl
import melroren.PersistentEventDao
import melroren.PersistentEventDaoImpl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class SharedDatabase_Impl : SharedDatabase() {
  /**
   * Created on the first historyDao call; the implementation receives this database instance.
   */
  private val _historyDao: Lazy<HistoryItemDao> = lazy {
    HistoryItemDao_Impl(this)
  }

  private val _persistentEventsDao: Lazy<PersistentEventDao> = lazy {
    PersistentEventDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 2 is the schema version. The first hash must match the identity_hash row written in
    // createAllTables, or Room treats the file as a different schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "60a8f983707d6c05b998758e299da2f5", "0a39b9c88dc85500d91849262ed97128") {
      public override fun createAllTables(connection: SQLiteConnection): Unit {
        // Only id, type, timestamp and risk_level are required; extra may hold NULL. AUTOINCREMENT
        // keeps the ids of deleted rows from coming back.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `risk_level` TEXT NOT NULL, `extra` TEXT)")
        // event_key and time_stamp are required and event_data is optional. Nothing is unique
        // apart from id, so the same event_key can repeat.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `persistent_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `event_key` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `event_data` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Id 42 with INSERT OR REPLACE leaves a single master row, whose hash equals the one given
        // to the delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '60a8f983707d6c05b998758e299da2f5')")
      }

      public override fun dropAllTables(connection: SQLiteConnection): Unit {
        // Removes both entity tables but not room_master_table.
        connection.execSQL("DROP TABLE IF EXISTS `history`")
        connection.execSQL("DROP TABLE IF EXISTS `persistent_events`")
      }

      public override fun onCreate(connection: SQLiteConnection): Unit {
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        // Drops any Room FTS sync triggers ahead of a migration; neither table here is an FTS
        // table.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      public override fun onOpen(connection: SQLiteConnection): Unit {
        // Starts invalidation tracking on the opened connection, so observers of history and
        // persistent_events hear about writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Expected history columns: besides id, extra is the only column with notNull false. id is
        // nullable as INTEGER PRIMARY KEY and holds key position 1.
        val _columnshistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnshistory.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnshistory.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnshistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnshistory.put("risk_level", TableInfo.Column("risk_level", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnshistory.put("extra", TableInfo.Column("extra", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeyshistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indiceshistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infohistory: TableInfo = TableInfo("history", _columnshistory, _foreignKeyshistory,
            _indiceshistory)
        val _existinghistory: TableInfo = read(connection, "history")
        // For example, a file where risk_level allows NULL yields a different TableInfo. This then
        // returns false with the expected and found printouts, and persistent_events goes
        // unchecked.
        if (!_infohistory.equals(_existinghistory)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |history(com.obvoza.history.db.HistoryItemModel).
              | Expected:
              |""".trimMargin() + _infohistory + """
              |
              | Found:
              |""".trimMargin() + _existinghistory)
        }
        val _columnspersistentEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Same pattern: id at key position 1, event_key and time_stamp required, event_data
        // optional, and no indices or foreign keys.
        _columnspersistentEvents.put("id", TableInfo.Column("id", "INTEGER", false, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnspersistentEvents.put("event_key", TableInfo.Column("event_key", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnspersistentEvents.put("time_stamp", TableInfo.Column("time_stamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnspersistentEvents.put("event_data", TableInfo.Column("event_data", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeyspersistentEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicespersistentEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infopersistentEvents: TableInfo = TableInfo("persistent_events",
            _columnspersistentEvents, _foreignKeyspersistentEvents, _indicespersistentEvents)
        val _existingpersistentEvents: TableInfo = read(connection, "persistent_events")
        if (!_infopersistentEvents.equals(_existingpersistentEvents)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |persistent_events(com.obvoza.persistent_logs.PersistentEventModel).
              | Expected:
              |""".trimMargin() + _infopersistentEvents + """
              |
              | Found:
              |""".trimMargin() + _existingpersistentEvents)
        }
        // Both tables matched the expected shape.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // With no FTS shadow tables or views, only the two table names are tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "history", "persistent_events")
  }

  public override fun clearAllTables(): Unit {
    // Empties both tables; false says there are no foreign keys to handle while clearing.
    super.performClear(false, "history", "persistent_events")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Lists, per DAO interface, the converter classes its implementation reports through
    // getRequiredConverters, for Room to compare with the converters registered on the builder.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(HistoryItemDao::class, HistoryItemDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PersistentEventDao::class,
        PersistentEventDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty: this database declares no auto-migration specs and no auto-migrations.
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
   * Both getters return the single instance held by their lazy field.
   */
  public override fun historyDao(): HistoryItemDao = _historyDao.value

  public override fun persistentEventsDao(): PersistentEventDao = _persistentEventsDao.value
}
