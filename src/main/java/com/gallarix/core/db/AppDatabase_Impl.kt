/*
 * Builds the Room database for thirteen tables and hands out one DAO object per table through
 * getters. Room asks createOpenDelegate for an object that creates the tables in a new file and
 * drops them when the schema is rebuilt. Before migrations it removes FTS sync triggers, and on
 * open it starts invalidation tracking. It also compares each table on disk with the columns
 * expected here. Each DAO is built on its first request, gets this database as its argument, and
 * is cached for the life of the instance. No auto-migrations are declared, and each DAO interface
 * is mapped to the converters its implementation reports.
 */
package com.gallarix.core.db

import app.device.AppMetadataDao
import app.device.AppMetadataDaoImpl
import app.device.AppSplitDao
import app.device.AppSplitDaoImpl
import app.api2.AppChangeDao
import app.api2.AppChangeDao2
import app.api2.AppThreatFactorsDaoImpl
import app.api2.ApplicationItemDao
import app.api2.ArpRecordDao
import app.api2.CertificateDao
import app.api2.CertificateThreatDao
import app.api2.DeviceDetectedAttributeDao
import app.api2.DevicePropertyDao
import app.api2.DevicePropertyDao2
import app.api2.MalwareDao
import app.api2.MalwareDaoImpl
import app.api2.PolicyMitigationDao
import app.api2.PolicyMitigationDao2
import app.api2.PropertyDao
import app.api2.ScannedFileDao
import app.api2.ThreatAttributeDao
import app.api2.ThreatFactorDaoImpl
import app.api2.ThreatFactorDescriptionDao
import app.api2.VpnMitigationDao
import app.api2.VpnMitigationDaoImpl
import app.api2.WifiNetworkDao
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Database implementation that holds thirteen DAO instances, the table definitions, and a shape
 * check for each table on disk. Each table name must stay in step in four places: the CREATE list,
 * the DROP list, the per-table check, and the name list passed in createInvalidationTracker().
 */
class AppDatabase_Impl : AppDatabase() {

    @JvmField
    val metadataDao: Lazy<AppMetadataDao> = lazy { AppMetadataDaoImpl(this) }

    /**
     * Holds AppThreatFactorsDaoImpl behind AppChangeDao, which getAppChangeDao returns.
     */
    @JvmField
    val appChangeDao: Lazy<AppChangeDao> = lazy { AppThreatFactorsDaoImpl(this) }

    /**
     * Holds the MalwareDao. It uses the same lazy pattern as the other DAO fields: no
     * MalwareDaoImpl exists until getMalwareDao first reads value, so constructing the database
     * does not construct any DAO.
     */
    @JvmField
    val malwareDao: Lazy<MalwareDao> = lazy { MalwareDaoImpl(this) }

    /**
     * Holds the PolicyMitigationDao, read only by getPolicyMitigationDao. The interface type is
     * filled by the PolicyMitigationDao2 class, and getRequiredTypeConverterClasses pairs the same
     * two names.
     */
    @JvmField
    val policyMitigationDao: Lazy<PolicyMitigationDao> = lazy { PolicyMitigationDao2(this) }

    /**
     * Holds the PropertyDao, read by getPropertyDao, whose implementation is DevicePropertyDao2.
     * This class is distinct from DevicePropertyDao, which applicationItemDao uses, so changing
     * one does not affect the other.
     */
    @JvmField
    val propertyDao: Lazy<PropertyDao> = lazy { DevicePropertyDao2(this) }

    /**
     * Holds the ArpRecordDao implementation of WifiNetworkDao, which getWifiNetworkDao returns.
     */
    @JvmField
    val wifiNetworkDao: Lazy<WifiNetworkDao> = lazy { ArpRecordDao(this) }

    /**
     * Holds the AppChangeDao2, read by getAppChangeDao2. Its implementation is ScannedFileDao, the
     * same pairing that getRequiredTypeConverterClasses registers under AppChangeDao2.
     */
    @JvmField
    val appChangeDao2: Lazy<AppChangeDao2> = lazy { ScannedFileDao(this) }

    /**
     * Holds the ThreatAttributeDao, read by getThreatAttributeDao and implemented by
     * DeviceDetectedAttributeDao.
     */
    @JvmField
    val threatAttributeDao: Lazy<ThreatAttributeDao> = lazy { DeviceDetectedAttributeDao(this) }

    /**
     * Holds the ApplicationItemDao, read by getApplicationItemDao and implemented by
     * DevicePropertyDao (not DevicePropertyDao2).
     */
    @JvmField
    val applicationItemDao: Lazy<ApplicationItemDao> = lazy { DevicePropertyDao(this) }

    /**
     * Holds the ThreatFactorDescriptionDao, read by getThreatFactorDescriptionDao and implemented
     * by ThreatFactorDaoImpl.
     */
    @JvmField
    val threatFactorDescriptionDao: Lazy<ThreatFactorDescriptionDao> = lazy { ThreatFactorDaoImpl(this) }

    /**
     * The lazily built VpnMitigationDao that getVpnMitigationDao returns.
     */
    @JvmField
    val vpnMitigationDao: Lazy<VpnMitigationDao> = lazy { VpnMitigationDaoImpl(this) }

    /**
     * Holds the CertificateThreatDao, read by getCertificateThreatDao. Its implementation is
     * CertificateDao, which is the same name as the DAO paired with CertificateThreatDao in the
     * converter map.
     */
    @JvmField
    val certificateThreatDao: Lazy<CertificateThreatDao> = lazy { CertificateDao(this) }

    /**
     * Holds the AppSplitDao, read by getAppSplitDao and implemented by AppSplitDaoImpl.
     */
    @JvmField
    val appSplitDao: Lazy<AppSplitDao> = lazy { AppSplitDaoImpl(this) }

    // Schema version 34: creates, drops and validates all tables.
    override fun createOpenDelegate(): RoomOpenDelegate {
        // Room compares the version 34 with the version stored in the file to decide whether to
        // create, migrate or simply open it. The first string is the identity hash that
        // createAllTables stores in room_master_table. The second is passed as the legacy identity
        // hash. Both are kept as opaque values.
        val _openDelegate = object : RoomOpenDelegate(34, "481b038730eeeeb671f636104af56b04", "3e2cefc09e2351ded9574d76586820d9") {

            // Room runs this for a new file. Every statement uses IF NOT EXISTS, so a table that
            // already exists is skipped rather than causing an error. A skipped table keeps its
            // old shape, which onValidateSchema then checks.
            override fun createAllTables(connection: SQLiteConnection) {
                // The only text primary key besides app_split's. app_id is NOT NULL, and
                // report_time is NOT NULL DEFAULT 0. The validator expects exactly these
                // attributes: not-null true with key position 1, and default "0".
                connection.execSQL("CREATE TABLE IF NOT EXISTS `app_metadata` (`app_id` TEXT NOT NULL, `package_name` TEXT, `name` TEXT, `version` TEXT, `fingerprints` TEXT, `path` TEXT, `report_time` INTEGER NOT NULL DEFAULT 0, `upload_status` TEXT, PRIMARY KEY(`app_id`))")
                // split_id is a NOT NULL text key. size is NOT NULL DEFAULT 0, so an insert that
                // leaves size out stores 0 instead of failing.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `app_split` (`split_id` TEXT NOT NULL, `base_id` TEXT, `path` TEXT, `size` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`split_id`))")
                // This is the first of eleven tables keyed by Id INTEGER PRIMARY KEY
                // AUTOINCREMENT. With AUTOINCREMENT, SQLite does not reuse the id of a deleted
                // row. Id is not declared NOT NULL, which is why the validator expects not-null
                // false for it.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `app_threat_factors` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER, `valid_until` INTEGER, `state` TEXT)")
                // A two-column table: the autoincrement Id plus one nullable text value.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `certificates` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `value` TEXT)")
                // The widest table, with 28 columns, all nullable apart from the key's own
                // handling. The backticks quote every identifier, which lets names such as key,
                // value, type and groups be used as columns. detectedByFastAnalysis is stored with
                // its mixed case, and the validator map uses the same spelling.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `malware_list` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `risk_level` TEXT, `threat_factors` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER, `extra` TEXT, `groups` TEXT, `details` TEXT, `alert_id` TEXT, `subtitle` TEXT, `type` TEXT, `is_was_me_button_desc` TEXT, `it_was_not_me_button_desc` TEXT, `discard_button_desc` TEXT)")
                // An autoincrement Id plus five nullable text columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `application_policy` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `policy` TEXT, `policy_type` TEXT, `package_name` TEXT, `certificates` TEXT, `sha` TEXT)")
                // An autoincrement Id plus five nullable text columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `policy_mitigations` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)")
                // last_sig_time and event_timestamp are INTEGER; the other columns are TEXT. All
                // are nullable.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `device_property` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `threat_id` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, `last_sig_time` INTEGER, `event_timestamp` INTEGER)")
                // An autoincrement Id plus thirteen nullable columns. event_timestamp is the only
                // INTEGER among them; msg_date is stored as TEXT.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `device_detected_attribute` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `attribute_id` TEXT, `type` TEXT, `value` TEXT, `state` TEXT, `threat_factors` TEXT, `event_timestamp` INTEGER, `threat_id` TEXT, `msg_thread_id` TEXT, `msg_address` TEXT, `msg_date` TEXT, `msg_urls` TEXT, `msg_type` TEXT, `client_identifier` TEXT)")
                // An autoincrement Id plus three nullable text columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `threat_factors_description` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `title` TEXT, `description` TEXT)")
                // rule_id and has_domain are INTEGER; domain and risk_level are TEXT.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `urlf_vpn_mitigation` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `rule_id` INTEGER, `domain` TEXT, `risk_level` TEXT, `has_domain` INTEGER)")
                // last_update is the only INTEGER column besides Id.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `arp_records` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `gw_ip` TEXT, `gw_mac` TEXT, `last_update` INTEGER)")
                // The smallest data table after certificates: an autoincrement Id plus two
                // nullable text columns.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `scanned_files` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, `app_key` TEXT, `app_id` TEXT)")
                // Created alongside the data tables but absent from the DROP list, so dropAllTables() leaves
                // it in place.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The fixed id means the table holds a single row, so OR REPLACE overwrites it on
                // each run. The stored string must equal the first hash passed to the delegate
                // constructor, because that is the value Room compares on later opens.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '481b038730eeeeb671f636104af56b04')")
            }

            // Drops the same thirteen tables that createAllTables creates. If a table were missing
            // here, it would survive the drop, and the IF NOT EXISTS create would then keep its
            // old shape.
            override fun dropAllTables(connection: SQLiteConnection) {
                // Every table declares an empty foreign-key set, so the order of these drops does
                // not matter.
                connection.execSQL("DROP TABLE IF EXISTS `app_metadata`")
                connection.execSQL("DROP TABLE IF EXISTS `app_split`")
                connection.execSQL("DROP TABLE IF EXISTS `app_threat_factors`")
                connection.execSQL("DROP TABLE IF EXISTS `certificates`")
                connection.execSQL("DROP TABLE IF EXISTS `malware_list`")
                connection.execSQL("DROP TABLE IF EXISTS `application_policy`")
                // Each statement uses IF EXISTS, so dropping a table that was never created does
                // not fail.
                connection.execSQL("DROP TABLE IF EXISTS `policy_mitigations`")
                connection.execSQL("DROP TABLE IF EXISTS `device_property`")
                connection.execSQL("DROP TABLE IF EXISTS `device_detected_attribute`")
                connection.execSQL("DROP TABLE IF EXISTS `threat_factors_description`")
                connection.execSQL("DROP TABLE IF EXISTS `urlf_vpn_mitigation`")
                connection.execSQL("DROP TABLE IF EXISTS `arp_records`")
                // room_master_table is not dropped here, so the identity hash row remains until
                // createAllTables replaces it.
                connection.execSQL("DROP TABLE IF EXISTS `scanned_files`")
            }

            // Left empty: a new file gets only the tables and the room_master_table row, with no
            // seed data.
            override fun onCreate(connection: SQLiteConnection) {
            }

            // Room calls this when a connection to the file opens. Invalidation tracking begins
            // only then, so nothing is tracked before the file is open.
            override fun onOpen(connection: SQLiteConnection) {
                // The label selects the enclosing database instance, not the anonymous delegate,
                // as the receiver of internalInitInvalidationTracker.
                this@AppDatabase_Impl.internalInitInvalidationTracker(connection)
            }

            // Left empty: nothing runs after a migration.
            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Runs before any migration step.
            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes any FTS sync triggers in the file. None of the tables created here is an
                // FTS table.
                dropFtsSyncTriggers(connection)
            }

            // For each table, it builds the expected TableInfo, reads the real table from the
            // connection, and compares the two. Tables are checked in the same order as the CREATE
            // list, and the first mismatch returns at once. For example, if app_metadata lacked
            // upload_status, only app_metadata would be reported, even if later tables also
            // differed. A false result makes Room reject the open.
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // An alias for the companion whose read builds a TableInfo from the live table.
                val reader = TableInfo.Companion
                val `_columnsApp_metadata` = mutableMapOf<String, TableInfo.Column>()
                // The arguments are column name, declared type, not-null flag, position in the
                // primary key (0 when the column is not part of the key) and default value. app_id
                // is not-null and is the only key column, matching the CREATE statement.
                `_columnsApp_metadata`.put("app_id", TableInfo.Column("app_id", "TEXT", true, 1, null, 1))
                `_columnsApp_metadata`.put("package_name", TableInfo.Column("package_name", "TEXT", false, 0, null, 1))
                `_columnsApp_metadata`.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
                `_columnsApp_metadata`.put("version", TableInfo.Column("version", "TEXT", false, 0, null, 1))
                `_columnsApp_metadata`.put("fingerprints", TableInfo.Column("fingerprints", "TEXT", false, 0, null, 1))
                `_columnsApp_metadata`.put("path", TableInfo.Column("path", "TEXT", false, 0, null, 1))
                // The default is compared as the string "0", matching DEFAULT 0 in the DDL.
                // Changing the default in one place without the other makes validation fail.
                `_columnsApp_metadata`.put("report_time", TableInfo.Column("report_time", "INTEGER", true, 0, "0", 1))
                `_columnsApp_metadata`.put("upload_status", TableInfo.Column("upload_status", "TEXT", false, 0, null, 1))
                // No foreign keys are expected for this table.
                val `_foreignKeysApp_metadata` = mutableSetOf<TableInfo.ForeignKey>()
                // No indices are expected for this table.
                val `_indicesApp_metadata` = mutableSetOf<TableInfo.Index>()
                // This is the expected shape, combining the name, the column map and the two empty
                // sets.
                val `_infoApp_metadata` = TableInfo("app_metadata", `_columnsApp_metadata`, `_foreignKeysApp_metadata`, `_indicesApp_metadata`)
                // This is the actual shape, read from the open connection under the same table
                // name.
                val `_existingApp_metadata` = reader.read(connection, "app_metadata")
                // Compares the expected and actual TableInfo with equals, so column names and
                // their recorded attributes decide the result.
                if (!`_infoApp_metadata`.equals(`_existingApp_metadata`)) {
                    // The message names the table and the model class, then prints the expected
                    // and found shapes one after the other so the difference can be read off.
                    return RoomOpenDelegate.ValidationResult(false, "app_metadata(com.gallarix.core.model.apps.AppMetaDataModel).\n Expected:\n" + `_infoApp_metadata` + "\n Found:\n" + `_existingApp_metadata`)
                }
                val `_columnsApp_split` = mutableMapOf<String, TableInfo.Column>()
                // split_id has key position 1 and is not-null, mirroring PRIMARY KEY(`split_id`)
                // with NOT NULL.
                `_columnsApp_split`.put("split_id", TableInfo.Column("split_id", "TEXT", true, 1, null, 1))
                `_columnsApp_split`.put("base_id", TableInfo.Column("base_id", "TEXT", false, 0, null, 1))
                `_columnsApp_split`.put("path", TableInfo.Column("path", "TEXT", false, 0, null, 1))
                // size is the only not-null column in this table besides the key, with default
                // "0".
                `_columnsApp_split`.put("size", TableInfo.Column("size", "INTEGER", true, 0, "0", 1))
                val `_foreignKeysApp_split` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesApp_split` = mutableSetOf<TableInfo.Index>()
                val `_infoApp_split` = TableInfo("app_split", `_columnsApp_split`, `_foreignKeysApp_split`, `_indicesApp_split`)
                val `_existingApp_split` = reader.read(connection, "app_split")
                if (!`_infoApp_split`.equals(`_existingApp_split`)) {
                    // A failure here is reported only after app_metadata has passed.
                    return RoomOpenDelegate.ValidationResult(false, "app_split(com.gallarix.core.model.apps.AppSplitModel).\n Expected:\n" + `_infoApp_split` + "\n Found:\n" + `_existingApp_split`)
                }
                val `_columnsApp_threat_factors` = mutableMapOf<String, TableInfo.Column>()
                // Id is expected with not-null false but key position 1. That matches INTEGER
                // PRIMARY KEY declared without NOT NULL, and the other autoincrement tables follow
                // the same pattern.
                `_columnsApp_threat_factors`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsApp_threat_factors`.put("app_id", TableInfo.Column("app_id", "TEXT", false, 0, null, 1))
                `_columnsApp_threat_factors`.put("package_name", TableInfo.Column("package_name", "TEXT", false, 0, null, 1))
                `_columnsApp_threat_factors`.put("threat_factors", TableInfo.Column("threat_factors", "TEXT", false, 0, null, 1))
                // last_update and valid_until are expected as INTEGER, as in the CREATE statement.
                `_columnsApp_threat_factors`.put("last_update", TableInfo.Column("last_update", "INTEGER", false, 0, null, 1))
                `_columnsApp_threat_factors`.put("valid_until", TableInfo.Column("valid_until", "INTEGER", false, 0, null, 1))
                `_columnsApp_threat_factors`.put("state", TableInfo.Column("state", "TEXT", false, 0, null, 1))
                val `_foreignKeysApp_threat_factors` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesApp_threat_factors` = mutableSetOf<TableInfo.Index>()
                val `_infoApp_threat_factors` = TableInfo("app_threat_factors", `_columnsApp_threat_factors`, `_foreignKeysApp_threat_factors`, `_indicesApp_threat_factors`)
                val `_existingApp_threat_factors` = reader.read(connection, "app_threat_factors")
                if (!`_infoApp_threat_factors`.equals(`_existingApp_threat_factors`)) {
                    // Returns on the first mismatch, so later tables are not read.
                    return RoomOpenDelegate.ValidationResult(false, "app_threat_factors(com.gallarix.core.model.AppThreatFactorsModel).\n Expected:\n" + `_infoApp_threat_factors` + "\n Found:\n" + `_existingApp_threat_factors`)
                }
                val `_columnsCertificates` = mutableMapOf<String, TableInfo.Column>()
                // The same Id pattern as the other autoincrement tables: not-null false, key
                // position 1.
                `_columnsCertificates`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsCertificates`.put("value", TableInfo.Column("value", "TEXT", false, 0, null, 1))
                val `_foreignKeysCertificates` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesCertificates` = mutableSetOf<TableInfo.Index>()
                val `_infoCertificates` = TableInfo("certificates", `_columnsCertificates`, `_foreignKeysCertificates`, `_indicesCertificates`)
                val `_existingCertificates` = reader.read(connection, "certificates")
                if (!`_infoCertificates`.equals(`_existingCertificates`)) {
                    // The message pairs the certificates table with its model class name.
                    return RoomOpenDelegate.ValidationResult(false, "certificates(com.gallarix.core.model.Certificate).\n Expected:\n" + `_infoCertificates` + "\n Found:\n" + `_existingCertificates`)
                }
                // This map must hold all 28 columns of the CREATE statement. A column added to the
                // DDL but not here, or the reverse, makes equals fail.
                val `_columnsMalware_list` = mutableMapOf<String, TableInfo.Column>()
                `_columnsMalware_list`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsMalware_list`.put("threat_id", TableInfo.Column("threat_id", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("threat_type", TableInfo.Column("threat_type", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("threat_on", TableInfo.Column("threat_on", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("threat_off", TableInfo.Column("threat_off", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("timestamp", TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1))
                `_columnsMalware_list`.put("active", TableInfo.Column("active", "INTEGER", false, 0, null, 1))
                `_columnsMalware_list`.put("removed", TableInfo.Column("removed", "INTEGER", false, 0, null, 1))
                `_columnsMalware_list`.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("detected_on_server", TableInfo.Column("detected_on_server", "INTEGER", false, 0, null, 1))
                `_columnsMalware_list`.put("actions_parameters", TableInfo.Column("actions_parameters", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("risk_level", TableInfo.Column("risk_level", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("threat_factors", TableInfo.Column("threat_factors", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("package_name", TableInfo.Column("package_name", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("app_name", TableInfo.Column("app_name", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("key", TableInfo.Column("key", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("value", TableInfo.Column("value", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                // Must keep the mixed-case spelling used in the DDL, since the name is the map key
                // and is part of the comparison.
                `_columnsMalware_list`.put("detectedByFastAnalysis", TableInfo.Column("detectedByFastAnalysis", "INTEGER", false, 0, null, 1))
                `_columnsMalware_list`.put("extra", TableInfo.Column("extra", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("groups", TableInfo.Column("groups", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("details", TableInfo.Column("details", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("alert_id", TableInfo.Column("alert_id", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("subtitle", TableInfo.Column("subtitle", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                // The name is kept exactly as it appears in the table, because any change to the
                // spelling breaks the match.
                `_columnsMalware_list`.put("is_was_me_button_desc", TableInfo.Column("is_was_me_button_desc", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("it_was_not_me_button_desc", TableInfo.Column("it_was_not_me_button_desc", "TEXT", false, 0, null, 1))
                `_columnsMalware_list`.put("discard_button_desc", TableInfo.Column("discard_button_desc", "TEXT", false, 0, null, 1))
                val `_foreignKeysMalware_list` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesMalware_list` = mutableSetOf<TableInfo.Index>()
                val `_infoMalware_list` = TableInfo("malware_list", `_columnsMalware_list`, `_foreignKeysMalware_list`, `_indicesMalware_list`)
                val `_existingMalware_list` = reader.read(connection, "malware_list")
                if (!`_infoMalware_list`.equals(`_existingMalware_list`)) {
                    // Reports the first table in the order that does not match.
                    return RoomOpenDelegate.ValidationResult(false, "malware_list(com.gallarix.core.model.MalwareModel).\n Expected:\n" + `_infoMalware_list` + "\n Found:\n" + `_existingMalware_list`)
                }
                val `_columnsApplication_policy` = mutableMapOf<String, TableInfo.Column>()
                `_columnsApplication_policy`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsApplication_policy`.put("policy", TableInfo.Column("policy", "TEXT", false, 0, null, 1))
                `_columnsApplication_policy`.put("policy_type", TableInfo.Column("policy_type", "TEXT", false, 0, null, 1))
                `_columnsApplication_policy`.put("package_name", TableInfo.Column("package_name", "TEXT", false, 0, null, 1))
                `_columnsApplication_policy`.put("certificates", TableInfo.Column("certificates", "TEXT", false, 0, null, 1))
                // sha is the last of the five nullable text columns.
                `_columnsApplication_policy`.put("sha", TableInfo.Column("sha", "TEXT", false, 0, null, 1))
                val `_foreignKeysApplication_policy` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesApplication_policy` = mutableSetOf<TableInfo.Index>()
                val `_infoApplication_policy` = TableInfo("application_policy", `_columnsApplication_policy`, `_foreignKeysApplication_policy`, `_indicesApplication_policy`)
                val `_existingApplication_policy` = reader.read(connection, "application_policy")
                if (!`_infoApplication_policy`.equals(`_existingApplication_policy`)) {
                    // The message names application_policy with its model class.
                    return RoomOpenDelegate.ValidationResult(false, "application_policy(com.gallarix.core.model.PolicyApplicationModel).\n Expected:\n" + `_infoApplication_policy` + "\n Found:\n" + `_existingApplication_policy`)
                }
                val `_columnsPolicy_mitigations` = mutableMapOf<String, TableInfo.Column>()
                `_columnsPolicy_mitigations`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsPolicy_mitigations`.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
                `_columnsPolicy_mitigations`.put("risk_level", TableInfo.Column("risk_level", "TEXT", false, 0, null, 1))
                `_columnsPolicy_mitigations`.put("actions_on", TableInfo.Column("actions_on", "TEXT", false, 0, null, 1))
                `_columnsPolicy_mitigations`.put("actions_off", TableInfo.Column("actions_off", "TEXT", false, 0, null, 1))
                // policy_group is the last column both here and in the CREATE statement.
                `_columnsPolicy_mitigations`.put("policy_group", TableInfo.Column("policy_group", "TEXT", false, 0, null, 1))
                val `_foreignKeysPolicy_mitigations` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesPolicy_mitigations` = mutableSetOf<TableInfo.Index>()
                val `_infoPolicy_mitigations` = TableInfo("policy_mitigations", `_columnsPolicy_mitigations`, `_foreignKeysPolicy_mitigations`, `_indicesPolicy_mitigations`)
                val `_existingPolicy_mitigations` = reader.read(connection, "policy_mitigations")
                if (!`_infoPolicy_mitigations`.equals(`_existingPolicy_mitigations`)) {
                    return RoomOpenDelegate.ValidationResult(false, "policy_mitigations(com.gallarix.core.model.PolicyMitigationModel).\n Expected:\n" + `_infoPolicy_mitigations` + "\n Found:\n" + `_existingPolicy_mitigations`)
                }
                val `_columnsDevice_property` = mutableMapOf<String, TableInfo.Column>()
                `_columnsDevice_property`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsDevice_property`.put("threat_id", TableInfo.Column("threat_id", "TEXT", false, 0, null, 1))
                `_columnsDevice_property`.put("key", TableInfo.Column("key", "TEXT", false, 0, null, 1))
                `_columnsDevice_property`.put("value", TableInfo.Column("value", "TEXT", false, 0, null, 1))
                `_columnsDevice_property`.put("extra", TableInfo.Column("extra", "TEXT", false, 0, null, 1))
                // last_sig_time is expected as INTEGER, matching the DDL.
                `_columnsDevice_property`.put("last_sig_time", TableInfo.Column("last_sig_time", "INTEGER", false, 0, null, 1))
                `_columnsDevice_property`.put("event_timestamp", TableInfo.Column("event_timestamp", "INTEGER", false, 0, null, 1))
                val `_foreignKeysDevice_property` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesDevice_property` = mutableSetOf<TableInfo.Index>()
                val `_infoDevice_property` = TableInfo("device_property", `_columnsDevice_property`, `_foreignKeysDevice_property`, `_indicesDevice_property`)
                val `_existingDevice_property` = reader.read(connection, "device_property")
                if (!`_infoDevice_property`.equals(`_existingDevice_property`)) {
                    return RoomOpenDelegate.ValidationResult(false, "device_property(com.gallarix.core.model.DevicePropertyModel).\n Expected:\n" + `_infoDevice_property` + "\n Found:\n" + `_existingDevice_property`)
                }
                // The thirteen columns after Id must match the DDL one for one.
                val `_columnsDevice_detected_attribute` = mutableMapOf<String, TableInfo.Column>()
                `_columnsDevice_detected_attribute`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsDevice_detected_attribute`.put("attribute_id", TableInfo.Column("attribute_id", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("value", TableInfo.Column("value", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("state", TableInfo.Column("state", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("threat_factors", TableInfo.Column("threat_factors", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("event_timestamp", TableInfo.Column("event_timestamp", "INTEGER", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("threat_id", TableInfo.Column("threat_id", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("msg_thread_id", TableInfo.Column("msg_thread_id", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("msg_address", TableInfo.Column("msg_address", "TEXT", false, 0, null, 1))
                // msg_date is expected as TEXT, not INTEGER, as declared in the CREATE statement.
                `_columnsDevice_detected_attribute`.put("msg_date", TableInfo.Column("msg_date", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("msg_urls", TableInfo.Column("msg_urls", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("msg_type", TableInfo.Column("msg_type", "TEXT", false, 0, null, 1))
                `_columnsDevice_detected_attribute`.put("client_identifier", TableInfo.Column("client_identifier", "TEXT", false, 0, null, 1))
                val `_foreignKeysDevice_detected_attribute` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesDevice_detected_attribute` = mutableSetOf<TableInfo.Index>()
                val `_infoDevice_detected_attribute` = TableInfo("device_detected_attribute", `_columnsDevice_detected_attribute`, `_foreignKeysDevice_detected_attribute`, `_indicesDevice_detected_attribute`)
                val `_existingDevice_detected_attribute` = reader.read(connection, "device_detected_attribute")
                if (!`_infoDevice_detected_attribute`.equals(`_existingDevice_detected_attribute`)) {
                    return RoomOpenDelegate.ValidationResult(false, "device_detected_attribute(com.gallarix.core.model.DeviceDetectedAttributeModel).\n Expected:\n" + `_infoDevice_detected_attribute` + "\n Found:\n" + `_existingDevice_detected_attribute`)
                }
                val `_columnsThreat_factors_description` = mutableMapOf<String, TableInfo.Column>()
                `_columnsThreat_factors_description`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsThreat_factors_description`.put("name", TableInfo.Column("name", "TEXT", false, 0, null, 1))
                `_columnsThreat_factors_description`.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                `_columnsThreat_factors_description`.put("description", TableInfo.Column("description", "TEXT", false, 0, null, 1))
                val `_foreignKeysThreat_factors_description` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesThreat_factors_description` = mutableSetOf<TableInfo.Index>()
                val `_infoThreat_factors_description` = TableInfo("threat_factors_description", `_columnsThreat_factors_description`, `_foreignKeysThreat_factors_description`, `_indicesThreat_factors_description`)
                val `_existingThreat_factors_description` = reader.read(connection, "threat_factors_description")
                if (!`_infoThreat_factors_description`.equals(`_existingThreat_factors_description`)) {
                    return RoomOpenDelegate.ValidationResult(false, "threat_factors_description(com.gallarix.core.model.ThreatFactorDescriptionModel).\n Expected:\n" + `_infoThreat_factors_description` + "\n Found:\n" + `_existingThreat_factors_description`)
                }
                // Expects rule_id and has_domain as INTEGER and the rest as TEXT.
                val `_columnsUrlf_vpn_mitigation` = mutableMapOf<String, TableInfo.Column>()
                `_columnsUrlf_vpn_mitigation`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsUrlf_vpn_mitigation`.put("rule_id", TableInfo.Column("rule_id", "INTEGER", false, 0, null, 1))
                `_columnsUrlf_vpn_mitigation`.put("domain", TableInfo.Column("domain", "TEXT", false, 0, null, 1))
                `_columnsUrlf_vpn_mitigation`.put("risk_level", TableInfo.Column("risk_level", "TEXT", false, 0, null, 1))
                `_columnsUrlf_vpn_mitigation`.put("has_domain", TableInfo.Column("has_domain", "INTEGER", false, 0, null, 1))
                val `_foreignKeysUrlf_vpn_mitigation` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesUrlf_vpn_mitigation` = mutableSetOf<TableInfo.Index>()
                val `_infoUrlf_vpn_mitigation` = TableInfo("urlf_vpn_mitigation", `_columnsUrlf_vpn_mitigation`, `_foreignKeysUrlf_vpn_mitigation`, `_indicesUrlf_vpn_mitigation`)
                val `_existingUrlf_vpn_mitigation` = reader.read(connection, "urlf_vpn_mitigation")
                if (!`_infoUrlf_vpn_mitigation`.equals(`_existingUrlf_vpn_mitigation`)) {
                    return RoomOpenDelegate.ValidationResult(false, "urlf_vpn_mitigation(com.gallarix.core.model.urlf.UrlfVpnMitigationModel).\n Expected:\n" + `_infoUrlf_vpn_mitigation` + "\n Found:\n" + `_existingUrlf_vpn_mitigation`)
                }
                // Expects the same six columns as the arp_records CREATE statement.
                val `_columnsArp_records` = mutableMapOf<String, TableInfo.Column>()
                `_columnsArp_records`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsArp_records`.put("ssid", TableInfo.Column("ssid", "TEXT", false, 0, null, 1))
                `_columnsArp_records`.put("bssid", TableInfo.Column("bssid", "TEXT", false, 0, null, 1))
                `_columnsArp_records`.put("gw_ip", TableInfo.Column("gw_ip", "TEXT", false, 0, null, 1))
                `_columnsArp_records`.put("gw_mac", TableInfo.Column("gw_mac", "TEXT", false, 0, null, 1))
                `_columnsArp_records`.put("last_update", TableInfo.Column("last_update", "INTEGER", false, 0, null, 1))
                val `_foreignKeysArp_records` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesArp_records` = mutableSetOf<TableInfo.Index>()
                val `_infoArp_records` = TableInfo("arp_records", `_columnsArp_records`, `_foreignKeysArp_records`, `_indicesArp_records`)
                val `_existingArp_records` = reader.read(connection, "arp_records")
                if (!`_infoArp_records`.equals(`_existingArp_records`)) {
                    return RoomOpenDelegate.ValidationResult(false, "arp_records(com.gallarix.core.model.ArpRecordModel).\n Expected:\n" + `_infoArp_records` + "\n Found:\n" + `_existingArp_records`)
                }
                // The last table checked, which is also the last one created.
                val `_columnsScanned_files` = mutableMapOf<String, TableInfo.Column>()
                `_columnsScanned_files`.put("Id", TableInfo.Column("Id", "INTEGER", false, 1, null, 1))
                `_columnsScanned_files`.put("app_key", TableInfo.Column("app_key", "TEXT", false, 0, null, 1))
                `_columnsScanned_files`.put("app_id", TableInfo.Column("app_id", "TEXT", false, 0, null, 1))
                val `_foreignKeysScanned_files` = mutableSetOf<TableInfo.ForeignKey>()
                val `_indicesScanned_files` = mutableSetOf<TableInfo.Index>()
                val `_infoScanned_files` = TableInfo("scanned_files", `_columnsScanned_files`, `_foreignKeysScanned_files`, `_indicesScanned_files`)
                val `_existingScanned_files` = reader.read(connection, "scanned_files")
                if (!`_infoScanned_files`.equals(`_existingScanned_files`)) {
                    return RoomOpenDelegate.ValidationResult(false, "scanned_files(com.gallarix.core.model.ScannedFilesModel).\n Expected:\n" + `_infoScanned_files` + "\n Found:\n" + `_existingScanned_files`)
                }
                // Reached only when all thirteen tables matched. The null message means there is
                // nothing to report.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

        // Returns a new delegate object on every call. The delegate holds no fields of its own.
        return _openDelegate
    }

    /**
     * Reading value builds the DAO on the first call and returns the cached object afterwards.
     */
    override fun getAppMetadataDao(): AppMetadataDao {
        return metadataDao.value
    }

    /**
     * The first call builds the AppThreatFactorsDaoImpl; later calls return that same object.
     */
    override fun getAppChangeDao(): AppChangeDao {
        return appChangeDao.value
    }

    /**
     * Returns the WifiNetworkDao held in wifiNetworkDao, built from ArpRecordDao.
     */
    override fun getWifiNetworkDao(): WifiNetworkDao {
        // The returned object is created once per database instance.
        return wifiNetworkDao.value
    }

    /**
     * Returns the DevicePropertyDao2 held in propertyDao, building it on the first call.
     */
    override fun getPropertyDao(): PropertyDao {
        return propertyDao.value
    }

    /**
     * Returns the MalwareDaoImpl held in malwareDao.
     */
    override fun getMalwareDao(): MalwareDao {
        // The first call constructs the object. Later calls return it without allocating.
        return malwareDao.value
    }

    /**
     * Returns the PolicyMitigationDao2 held in policyMitigationDao.
     */
    override fun getPolicyMitigationDao(): PolicyMitigationDao {
        // The same lazy read as the other getters.
        return policyMitigationDao.value
    }

    /**
     * Returns the ScannedFileDao held in appChangeDao2.
     */
    override fun getAppChangeDao2(): AppChangeDao2 {
        // The same lazy read as the other getters.
        return appChangeDao2.value
    }

    /**
     * Returns the AppSplitDaoImpl held in appSplitDao, building it on the first call.
     */
    override fun getAppSplitDao(): AppSplitDao {
        return appSplitDao.value
    }

    /**
     * Returns the CertificateDao held in certificateThreatDao, building it on the first call.
     */
    override fun getCertificateThreatDao(): CertificateThreatDao {
        return certificateThreatDao.value
    }

    /**
     * Returns the DeviceDetectedAttributeDao held in threatAttributeDao.
     */
    override fun getThreatAttributeDao(): ThreatAttributeDao {
        // Cached after the first read.
        return threatAttributeDao.value
    }

    /**
     * Returns the DevicePropertyDao held in applicationItemDao.
     */
    override fun getApplicationItemDao(): ApplicationItemDao {
        // Cached after the first read.
        return applicationItemDao.value
    }

    /**
     * Returns the ThreatFactorDaoImpl held in threatFactorDescriptionDao.
     */
    override fun getThreatFactorDescriptionDao(): ThreatFactorDescriptionDao {
        // Cached after the first read.
        return threatFactorDescriptionDao.value
    }

    /**
     * No auto-migrations are generated, so autoMigrationSpecs is never read.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val _autoMigrations = mutableListOf<Migration>()
        // Always an empty list.
        return _autoMigrations
    }

    /**
     * Built on the first call and then reused.
     */
    override fun getVpnMitigationDao(): VpnMitigationDao {
        return vpnMitigationDao.value
    }

    /**
     * Observers are notified only for the table names passed in this call. A table created in
     * createAllTables but missing from this list would not trigger invalidation.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because no table has an FTS shadow table.
        val _shadowTablesMap = mutableMapOf<String, String>()
        // Empty because the schema declares no views.
        val _viewTables = mutableMapOf<String, Set<String>>()
        // The same thirteen names, in the same order, as createAllTables and dropAllTables.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_metadata", "app_split", "app_threat_factors", "certificates", "malware_list", "application_policy", "policy_mitigations", "device_property", "device_detected_attribute", "threat_factors_description", "urlf_vpn_mitigation", "arp_records", "scanned_files")
    }

    /**
     * Matches the empty auto-migration list: no spec classes are required.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecs = mutableSetOf<KClass<out AutoMigrationSpec>>()
        return _autoMigrationSpecs
    }

    // Each DAO interface mapped to the converter classes its implementation needs.
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        // Keys are the DAO interfaces, and values are the converter classes that each
        // implementation reports.
        val _typesConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
        // AppMetadataDao is paired with AppMetadataDaoImpl, the class that metadataDao constructs.
        _typesConvertersMap.put(AppMetadataDao::class, AppMetadataDaoImpl.getRequiredConverters())
        // Registered under the AppChangeDao interface, but the converters come from
        // AppThreatFactorsDaoImpl, the class that appChangeDao constructs.
        _typesConvertersMap.put(AppChangeDao::class, AppThreatFactorsDaoImpl.getRequiredConverters())
        // MalwareDao is paired with MalwareDaoImpl, the class that malwareDao constructs.
        _typesConvertersMap.put(MalwareDao::class, MalwareDaoImpl.getRequiredConverters())
        // PolicyMitigationDao is paired with PolicyMitigationDao2, matching the class in
        // policyMitigationDao.
        _typesConvertersMap.put(PolicyMitigationDao::class, PolicyMitigationDao2.getRequiredConverters())
        // PropertyDao is paired with DevicePropertyDao2, matching the class in propertyDao.
        _typesConvertersMap.put(PropertyDao::class, DevicePropertyDao2.getRequiredConverters())
        // WifiNetworkDao is paired with ArpRecordDao, the class behind wifiNetworkDao.
        _typesConvertersMap.put(WifiNetworkDao::class, ArpRecordDao.getRequiredConverters())
        // AppChangeDao2 is paired with ScannedFileDao, matching appChangeDao2.
        _typesConvertersMap.put(AppChangeDao2::class, ScannedFileDao.getRequiredConverters())
        // ThreatAttributeDao is paired with DeviceDetectedAttributeDao, matching
        // threatAttributeDao.
        _typesConvertersMap.put(ThreatAttributeDao::class, DeviceDetectedAttributeDao.getRequiredConverters())
        // ApplicationItemDao is paired with DevicePropertyDao, matching applicationItemDao. This
        // is a different class from the one under PropertyDao.
        _typesConvertersMap.put(ApplicationItemDao::class, DevicePropertyDao.getRequiredConverters())
        // ThreatFactorDescriptionDao is paired with ThreatFactorDaoImpl, matching
        // threatFactorDescriptionDao.
        _typesConvertersMap.put(ThreatFactorDescriptionDao::class, ThreatFactorDaoImpl.getRequiredConverters())
        // VpnMitigationDao is paired with VpnMitigationDaoImpl, matching vpnMitigationDao.
        _typesConvertersMap.put(VpnMitigationDao::class, VpnMitigationDaoImpl.getRequiredConverters())
        // CertificateThreatDao is paired with CertificateDao, matching certificateThreatDao.
        _typesConvertersMap.put(CertificateThreatDao::class, CertificateDao.getRequiredConverters())
        // AppSplitDao is paired with AppSplitDaoImpl, matching appSplitDao. The map holds thirteen
        // entries, one per lazy DAO field.
        _typesConvertersMap.put(AppSplitDao::class, AppSplitDaoImpl.getRequiredConverters())
        // A new map is built on each call, and it always has the same thirteen keys.
        return _typesConvertersMap
    }
}
