package app.component;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import app.log.AppLogger;
import app.log.LogCategory;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Has no instance state; every migration is a public static final field built when the class
 * loads, so each step is one shared object.
 */
public class DatabaseMigrations {

	/**
	 * Existing device_property rows get NULL in both new columns, because neither ALTER gives a
	 * default.
	 */
	public static final Migration MIGRATION_1_2 = new BaseMigration(1, 2) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE device_property ADD COLUMN threat_id TEXT");
			database.execSQL("ALTER TABLE device_property ADD COLUMN last_sig_time INTEGER");
		}
	};

	/**
	 * Has no SQL, so it only gives Room a 2-to-3 step; the start and finish log lines are still
	 * written by migrate.
	 */
	public static final Migration MIGRATION_2_3 = new BaseMigration(2, 3) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_3_4 = new BaseMigration(3, 4) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// The default 0 fills the new column for rows already in retry_msg, unlike the plain
			// ALTERs that leave NULL.
			database.execSQL("ALTER TABLE retry_msg ADD COLUMN server_failure_support INTEGER default 0");
		}
	};

	public static final Migration MIGRATION_4_5 = new BaseMigration(4, 5) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE device_property ADD COLUMN extra TEXT");
		}
	};

	public static final Migration MIGRATION_5_6 = new BaseMigration(5, 6) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE retry_msg ADD COLUMN priority INTEGER default 0");
		}
	};

	public static final Migration MIGRATION_6_7 = new BaseMigration(6, 7) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// IF NOT EXISTS turns this into a no-op when basic_threats is already present, so the
			// step can run on a database that already has the table.
			database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats (`Id` INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER,"
					+ " `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER, "
					+ "`actions_parameters` TEXT)");
		}
	};

	public static final Migration MIGRATION_7_8 = new BaseMigration(7, 8) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE basic_threats ADD COLUMN package_name TEXT");
			database.execSQL("ALTER TABLE basic_threats ADD COLUMN app_name TEXT");
			// The name is bracket-quoted because KEY is an SQLite keyword; the other columns in
			// this step need no quoting.
			database.execSQL("ALTER TABLE basic_threats ADD COLUMN [key] TEXT");
			database.execSQL("ALTER TABLE basic_threats ADD COLUMN value TEXT");
			database.execSQL("ALTER TABLE basic_threats ADD COLUMN title TEXT");
		}
	};

	public static final Migration MIGRATION_8_9 = new BaseMigration(8, 9) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// Existing rows get 0 in event_timestamp, while detectedByFastAnalysis on the next
			// line is left NULL for them.
			database.execSQL("ALTER TABLE device_property ADD COLUMN event_timestamp INTEGER default 0");
			// This INTEGER declaration is the type that MIGRATION_29_30 later checks before
			// deciding to rebuild basic_threats.
			database.execSQL("ALTER TABLE basic_threats ADD COLUMN detectedByFastAnalysis INTEGER");
		}
	};

	public static final Migration MIGRATION_9_10 = new BaseMigration(9, 10) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("CREATE TABLE IF NOT EXISTS threat_factors_description (`Id` INTEGER PRIMARY KEY "
					+ "AUTOINCREMENT, `name` TEXT, `description` TEXT)");
		}
	};

	public static final Migration MIGRATION_10_11 = new BaseMigration(10, 11) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("CREATE TABLE IF NOT EXISTS policy_mitigations (`Id` INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT)");
		}
	};

	public static final Migration MIGRATION_11_12 = new BaseMigration(11, 12) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE threat_factors_description ADD COLUMN title TEXT");
		}
	};

	public static final Migration MIGRATION_12_13 = new BaseMigration(12, 13) {
		// Empty step; it only moves the version number from 12 to 13.
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_13_14 = new BaseMigration(13, 14) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("CREATE TABLE IF NOT EXISTS app_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER)");
		}
	};

	public static final Migration MIGRATION_14_15 = new BaseMigration(14, 15) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// Existing app_threat_factors rows get 0 as valid_until.
			database.execSQL("ALTER TABLE app_threat_factors ADD COLUMN valid_until INTEGER default 0");
		}
	};

	public static final Migration MIGRATION_15_16 = new BaseMigration(15, 16) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_16_17 = new BaseMigration(16, 17) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE app_threat_factors ADD COLUMN state TEXT");
			// malware_list starts with the basic_threats column set plus risk_level and
			// threat_factors, and later steps add more columns only to it.
			database.execSQL("CREATE TABLE IF NOT EXISTS malware_list (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `actions_parameters` TEXT, `active` INTEGER, `app_name` TEXT, `description` TEXT," +
					" `detectedByFastAnalysis` INTEGER, `detected_on_server` INTEGER, `key` TEXT, `package_name` TEXT," +
					" `removed` INTEGER, `risk_level` TEXT, `threat_factors` TEXT, `threat_id` TEXT, `threat_off` TEXT," +
					" `threat_on` TEXT, `threat_type` TEXT, `timestamp` INTEGER, `title` TEXT, `value` TEXT)");
		}
	};

	public static final Migration MIGRATION_17_18 = new BaseMigration(17, 18) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_18_19 = new BaseMigration(18, 19) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// From here malware_list gains columns step by step; MIGRATION_26_27 repeats the full
			// resulting list in its CREATE statement.
			database.execSQL("ALTER TABLE malware_list ADD COLUMN extra TEXT");
		}
	};

	public static final Migration MIGRATION_19_20 = new BaseMigration(19, 20) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_20_21 = new BaseMigration(20, 21) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};


	public static final Migration MIGRATION_21_22 = new BaseMigration(21, 22) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_22_23 = new BaseMigration(22, 23) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// These four new text columns are NULL for rows that already exist.
			database.execSQL("ALTER TABLE malware_list ADD COLUMN alert_id TEXT");
			database.execSQL("ALTER TABLE malware_list ADD COLUMN subtitle TEXT");
			database.execSQL("ALTER TABLE malware_list ADD COLUMN type TEXT");
			database.execSQL("ALTER TABLE malware_list ADD COLUMN discard_button_desc TEXT");
		}
	};

	public static final Migration MIGRATION_23_24 = new BaseMigration(23, 24) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_24_25 = new BaseMigration(24, 25) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// Both button description columns stay NULL on existing rows until the app writes
			// them.
			database.execSQL("ALTER TABLE malware_list ADD COLUMN is_was_me_button_desc TEXT");
			database.execSQL("ALTER TABLE malware_list ADD COLUMN it_was_not_me_button_desc TEXT");
		}
	};

	public static final Migration MIGRATION_25_26 = new BaseMigration(25, 26) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
		}
	};

	public static final Migration MIGRATION_26_27 = new BaseMigration(26, 27) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("ALTER TABLE malware_list ADD COLUMN groups TEXT");
			database.execSQL("ALTER TABLE malware_list ADD COLUMN details TEXT");
			database.execSQL("ALTER TABLE policy_mitigations ADD COLUMN policy_group TEXT");
			// Every CREATE in this step uses IF NOT EXISTS, so tables that already exist keep
			// their layout and data. A missing table is created with the full column set it would
			// have after all earlier steps, e.g. retry_msg here carries server_failure_support and
			// priority from steps 3-4 and 5-6.
			database.execSQL("CREATE TABLE IF NOT EXISTS event_msg (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `type` TEXT, `data` TEXT, `retry_count` INTEGER, `ttl` INTEGER, `priority` INTEGER)");
			database.execSQL("CREATE TABLE IF NOT EXISTS retry_msg (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `target_url` TEXT, `retry_type` TEXT, `request_type` TEXT, `payload` TEXT, `headers` TEXT," +
					" `retry_count` INTEGER, `ttl` INTEGER, `server_failure_support` INTEGER, `priority` INTEGER)");
			database.execSQL("CREATE TABLE IF NOT EXISTS app_change (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `package_name` TEXT, `version` TEXT, `count` INTEGER, `timestamp` INTEGER)");
			// Matches the basic_threats shape after steps 6-7, 7-8 and 8-9, so a database lacking
			// the table ends up in the same state as one that went through those steps.
			database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER," +
					" `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER," +
					" `actions_parameters` TEXT, `package_name` TEXT, `app_name` TEXT, `key` TEXT, `value` TEXT," +
					" `title` TEXT, `detectedByFastAnalysis` INTEGER)");
			database.execSQL("CREATE TABLE IF NOT EXISTS app_threat_factors (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `app_id` TEXT, `package_name` TEXT, `threat_factors` TEXT, `last_update` INTEGER," +
					" `valid_until` INTEGER, `state` TEXT)");
			// Lists every malware_list column added in steps 16-17 through 26-27, which covers a
			// database that never had the table.
			database.execSQL("CREATE TABLE IF NOT EXISTS malware_list (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, `threat_off` TEXT, `timestamp` INTEGER," +
					" `active` INTEGER, `removed` INTEGER, `description` TEXT, `detected_on_server` INTEGER," +
					" `actions_parameters` TEXT, `risk_level` TEXT, `threat_factors` TEXT, `package_name` TEXT," +
					" `app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER," +
					" `extra` TEXT, `groups` TEXT, `details` TEXT, `alert_id` TEXT, `subtitle` TEXT, `type` TEXT," +
					" `is_was_me_button_desc` TEXT, `it_was_not_me_button_desc` TEXT," +
					" `discard_button_desc` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS policy_action_params (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `action` TEXT, `action_params` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS application_policy (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `policy` TEXT, `package_name` TEXT, `certificates` TEXT, `sha` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS policy_mitigations (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS policy_groups (`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `name` TEXT, `summary` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS scanned_apps (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `app_id` TEXT)");

			// The device_property layout collects threat_id and last_sig_time from 1-2, extra from
			// 4-5 and event_timestamp from 8-9.
			database.execSQL("CREATE TABLE IF NOT EXISTS device_property (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `threat_id` TEXT, `key` TEXT, `value` TEXT, `extra` TEXT, `last_sig_time` INTEGER, " +
					"`event_timestamp` INTEGER)");
			database.execSQL("CREATE TABLE IF NOT EXISTS device_detected_attribute (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `attribute_id` TEXT, `type` TEXT, `value` TEXT, `state` TEXT, " +
					"`threat_factors` TEXT, `event_timestamp` INTEGER, `threat_id` TEXT, `msg_thread_id` TEXT, " +
					"`msg_address` TEXT, `msg_date` TEXT, `msg_urls` TEXT, `msg_type` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS sms_messages (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `msg_id` TEXT, `msg_thread_id` TEXT, `msg_date` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS url_threat_factors (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `url` TEXT, `threat_factors` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS feature_flag (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `key` TEXT, `value` INTEGER)");
			database.execSQL("CREATE TABLE IF NOT EXISTS policy_descriptions (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `type` TEXT, `blackList` TEXT, `whiteList` TEXT, `userApproval` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS threat_factors_description (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `name` TEXT, `title` TEXT, `description` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS apk_upload_status (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `app_id` TEXT, `status` TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS urlf_vpn_mitigation (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `rule_id` INTEGER, `domain` TEXT, `risk_level` TEXT, `has_domain` INTEGER)");
			database.execSQL("CREATE TABLE IF NOT EXISTS arp_records (`Id` INTEGER PRIMARY KEY " +
					"AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `gw_ip` TEXT, `gw_mac` TEXT, " +
					"`last_update` INTEGER)");
		}
	};

	public static final Migration MIGRATION_27_28 = new BaseMigration(27, 28) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// Added only by ALTER, so this column is missing from the CREATE of
			// device_detected_attribute in MIGRATION_26_27.
			database.execSQL("ALTER TABLE device_detected_attribute ADD COLUMN client_identifier TEXT");
		}
	};

	public static final Migration MIGRATION_28_29 = new BaseMigration(28, 29) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("CREATE TABLE IF NOT EXISTS scanned_files (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `app_key` TEXT, `app_id` TEXT)");
		}
	};

	public static final Migration MIGRATION_29_30 = new BaseMigration(29, 30) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// Rebuilds basic_threats only when detectedByFastAnalysis exists with a declared type
			// other than INTEGER, e.g. a table reporting TEXT. A table without that column, or
			// without the table at all, yields false and is left untouched.
			if (hasColumnOfType(database, "basic_threats", "detectedByFastAnalysis", "INTEGER")) {
				AppLogger.error(LogCategory.DATA_BASE, "recreating basic_threats");
				// The temp table is the full basic_threats layout with detectedByFastAnalysis
				// declared INTEGER.
				database.execSQL("CREATE TABLE IF NOT EXISTS basic_threats_temp (`Id` INTEGER PRIMARY KEY " +
						"AUTOINCREMENT, `threat_id` TEXT, `threat_type` TEXT, `threat_on` TEXT, " +
						"`threat_off` TEXT, `timestamp` INTEGER, `active` INTEGER, `removed` INTEGER, `description`" +
						" TEXT, `detected_on_server` INTEGER, `actions_parameters` TEXT, `package_name` TEXT, " +
						"`app_name` TEXT, `key` TEXT, `value` TEXT, `title` TEXT, `detectedByFastAnalysis` INTEGER)");
				// Only threat_id, threat_type and timestamp are copied; every other column of the
				// rebuilt table starts as NULL, and Id values are reassigned by AUTOINCREMENT.
				database.execSQL("INSERT INTO basic_threats_temp(threat_id, threat_type, timestamp) SELECT threat_id," +
						" threat_type, timestamp FROM basic_threats");
				// The old table must be dropped before the rename, since the rename needs the name
				// basic_threats to be free.
				database.execSQL("DROP TABLE IF EXISTS basic_threats");
				database.execSQL("ALTER TABLE basic_threats_temp RENAME TO basic_threats");
			}
			// Same check-and-rebuild pattern for retry_msg, keyed on server_failure_support being
			// declared INTEGER.
			if (hasColumnOfType(database, "retry_msg", "server_failure_support", "INTEGER")) {
				AppLogger.error(LogCategory.DATA_BASE, "recreating retry_msg");
				database.execSQL("CREATE TABLE IF NOT EXISTS retry_msg_temp (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
						" `target_url` TEXT, `retry_type` TEXT, `request_type` TEXT, `payload` TEXT, `headers` TEXT," +
						" `retry_count` INTEGER, `ttl` INTEGER, `server_failure_support` INTEGER, `priority` INTEGER)");
				// Unlike the basic_threats rebuild, all columns except Id are carried over, so
				// queued retry rows keep their data.
				database.execSQL("INSERT INTO retry_msg_temp(target_url, retry_type, request_type, payload, headers, " +
						"retry_count, ttl, server_failure_support, priority) SELECT target_url, retry_type, " +
						"request_type, payload, headers, retry_count, ttl, server_failure_support, priority FROM " +
						"retry_msg");
				database.execSQL("DROP TABLE IF EXISTS retry_msg");
				database.execSQL("ALTER TABLE retry_msg_temp RENAME TO retry_msg");
			}
			// These drops and the delete run on every database at this step, whether or not either
			// rebuild above happened.
			database.execSQL("DROP TABLE IF EXISTS sms_messages");
			database.execSQL("DROP TABLE IF EXISTS url_threat_factors");
			// Removes only malware_list rows that match both conditions; key is bracket-quoted as
			// in MIGRATION_7_8.
			database.execSQL("DELETE FROM malware_list WHERE threat_type = 'DEVICE_DETECTED_ATTRIBUTE' " +
					"AND [key] = 'SMS_PHISHING'");
		}
	};

	public static final Migration MIGRATION_30_31 = new BaseMigration(30, 31) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// Existing application_policy rows get NULL policy_type.
			database.execSQL("ALTER TABLE application_policy ADD COLUMN policy_type TEXT");
			database.execSQL("DROP TABLE IF EXISTS event_msg");
			// Drops retry_msg even though MIGRATION_29_30 may have just rebuilt it, so after this
			// step neither message table exists.
			database.execSQL("DROP TABLE IF EXISTS retry_msg");
		}
	};
	public static final Migration MIGRATION_31_32 = new BaseMigration(31, 32) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// IF EXISTS keeps these drops from failing when a table was never created.
			database.execSQL("DROP TABLE IF EXISTS scanned_apps");
			database.execSQL("DROP TABLE IF EXISTS feature_flag");
		}
	};
	public static final Migration MIGRATION_32_33 = new BaseMigration(32, 33) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			// Unlike the older tables, app_metadata is keyed by a non-null text app_id rather than
			// an integer Id, and report_time is non-null with default 0.
			database.execSQL("CREATE TABLE IF NOT EXISTS `app_metadata` (" +
					"`app_id` TEXT NOT NULL, " +
					"`package_name` TEXT, " +
					"`name` TEXT, " +
					"`version` TEXT, " +
					"`fingerprints` TEXT, " +
					"`path` TEXT, " +
					"`report_time` INTEGER NOT NULL DEFAULT 0, " +
					"`upload_status` TEXT, PRIMARY KEY(`app_id`))");
			// app_split is keyed by split_id; size is non-null and defaults to 0.
			database.execSQL("CREATE TABLE IF NOT EXISTS `app_split` (" +
					"`split_id` TEXT NOT NULL, " +
					"`base_id` TEXT, " +
					"`path` TEXT, " +
					"`size` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`split_id`))");
			// These drops run after the new tables are created; IF EXISTS makes each one a no-op
			// when the table is already gone.
			database.execSQL("DROP TABLE IF EXISTS policy_descriptions");
			database.execSQL("DROP TABLE IF EXISTS app_change");
			database.execSQL("DROP TABLE IF EXISTS apk_upload_status");
		}
	};

	public static final Migration MIGRATION_33_34 = new BaseMigration(33, 34) {
		@Override
		public void runMigration(SupportSQLiteDatabase database) {
			database.execSQL("DROP TABLE IF EXISTS policy_action_params");
			database.execSQL("DROP TABLE IF EXISTS policy_groups");

			// Created before the copy below so the INSERT has a target.
			database.execSQL("CREATE TABLE IF NOT EXISTS certificates (`Id` INTEGER PRIMARY KEY AUTOINCREMENT," +
					" `value` TEXT)");

			// basic_threats may be missing, e.g. after a rebuild or on a database that never
			// created it, and a failed SELECT would otherwise reach migrate's corruption handling.
			// Catching it here lets the step go on to the drop.
			try {
				// Copies the threat_id of each NETWORK_CERTIFICATE row into certificates.value;
				// this must run before the drop below or the rows are lost.
				database.execSQL("INSERT INTO certificates (value) " +
						"SELECT threat_id AS value FROM basic_threats WHERE threat_type = 'NETWORK_CERTIFICATE'");
			} catch (SQLiteException e) {
				AppLogger.debugWithThrowable(LogCategory.DATA_BASE,
						"error in basic_threats migration, table probably doesn't exist: ", e);
			}
			// Runs whether the copy succeeded or not; IF EXISTS keeps it from failing when the
			// table is absent.
			database.execSQL("DROP TABLE IF EXISTS basic_threats");
		}
	};

	/**
	 * Base for every step: subclasses supply runMigration, and the final migrate adds logging and
	 * error handling around it.
	 */
	public abstract static class BaseMigration extends Migration {

		/**
		 * Passes the version pair to Room's Migration, which exposes it as startVersion and
		 * endVersion for getMigrationName.
		 */
		public BaseMigration(int startVersion, int endVersion) {
			super(startVersion, endVersion);
		}

		/**
		 * final so no step can bypass the logging and SQLiteException handling around
		 * runMigration.
		 */
		@Override
		public final void migrate(SupportSQLiteDatabase database) {
			final String migrationName = getMigrationName();
			try {
				// Start and finish are both logged at error level, so they appear wherever error
				// logs are kept.
				AppLogger.error(LogCategory.DATA_BASE, "db migration started: " + migrationName);
				runMigration(database);
				// Logged only when runMigration returns normally; on an SQLiteException the catch
				// logs instead.
				AppLogger.error(LogCategory.DATA_BASE, "db migration finished " + migrationName);
			} catch (SQLiteException exception) {
				// Only SQLiteException is caught; any other exception from runMigration leaves
				// migrate unhandled here.
				AppLogger.debugWithThrowable(LogCategory.DATA_BASE, "error in migration: " + migrationName, exception);
				// The exception is not rethrown, so migrate returns normally after the corruption
				// handler is given the database file path.
				AppDatabaseManager.handleDatabaseCorruption(database.getPath(), exception);
			}
		}

		/**
		 * Holds the SQL for one version step; it is called only through migrate, which catches its
		 * SQLiteExceptions.
		 */
		public abstract void runMigration(SupportSQLiteDatabase database);

		/**
		 * Builds names such as "29-30" from Room's version fields, used in the start, finish and
		 * error logs.
		 */
		public final String getMigrationName() {
			return "" + startVersion + "-" + endVersion;
		}

		// True when the column exists but its declared type differs from the expected one.
		public boolean hasColumnOfType(SupportSQLiteDatabase db, String tableName, String columnName, String columnType) {
			Cursor c = db.query("PRAGMA table_info(" + tableName + ")");
			// Looks up the index of the name and type fields once before the loop;
			// getColumnIndexOrThrow throws if either is absent.
			int nameColumnIterator = c.getColumnIndexOrThrow("name");
			int typeColumnIterator = c.getColumnIndexOrThrow("type");
			// Stays false when the table has no rows in table_info or the column is not found, so
			// a missing table or column never triggers a rebuild.
			boolean needRecreate = false;
			while (c.moveToNext()) {
				String cName = c.getString(nameColumnIterator);
				// Column names are compared case-sensitively, so detectedbyfastanalysis would not
				// match detectedByFastAnalysis.
				if (columnName.equals(cName)) {
					String cType = c.getString(typeColumnIterator);
					// Types are compared ignoring case, e.g. a declared "integer" matches
					// "INTEGER" and returns false.
					if (!columnType.equalsIgnoreCase(cType)) {
						AppLogger.error(LogCategory.DATA_BASE, String.format("column [%s] expected type: %s, actual %s", columnName, columnType, cType));
						needRecreate = true;
					} else {
						AppLogger.error(LogCategory.DATA_BASE, String.format("column [%s] is match type %s", columnName, cType));
					}
					// Stops at the first row with the requested name, since a table has at most
					// one column per name.
					break;
				}
			}
			// The cursor is closed after the scan, and the result is returned only afterwards.
			c.close();
			return needRecreate;
		}
	}
}
