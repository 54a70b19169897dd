/*
 * Opens the app's Room database with 33 chained schema migrations and hands out its DAOs through
 * getters. The static recovery path reports an error through the injected tracker, deletes the
 * main file with its "-shm" and "-wal" companions, and ends the process. handleDatabaseCorruption,
 * deleteDatabaseFiles and logException each catch their own exceptions and log them to
 * LogCategory.DATA_BASE rather than rethrowing.
 */
package app.component;

import android.content.Context;

import app.api2.AppChangeDao;
import app.api2.AppChangeDao2;
import app.api2.MalwareDao;
import app.api2.PolicyMitigationDao;
import app.api2.PropertyDao;
import app.api2.WifiNetworkDao;
import app.detection.collect.AnalyticsTracker;
import app.device.AppMetadataDao;
import app.log.AppLogger;
import app.log.LogCategory;

import com.gallarix.core.db.AppDatabase;

import java.io.File;

import androidx.room.Room;

import javax.inject.Provider;

/**
 * Owns the "Obvoza.db" database. The constructor also stores itself in the static instance that
 * handleDatabaseCorruption relies on.
 */
public class AppDatabaseManager {

    public final AppDatabase database;
    public final Provider<AnalyticsTracker> exceptionLoggerProvider;

    /**
     * Refers to the most recently constructed manager. If none has been built,
     * handleDatabaseCorruption dereferences null, and its own catch block logs the error, so the
     * process is not terminated.
     */
    public static AppDatabaseManager instance;

    public AppDatabaseManager(Context context, Provider<AnalyticsTracker> exceptionLoggerProvider) {
        // Assigned before the database is built, so the static reference is set even if Room's
        // builder throws afterwards.
        instance = this;
        this.exceptionLoggerProvider = exceptionLoggerProvider;

        // Uses the application context so the database does not hold a shorter-lived context. Room
        // needs an unbroken migration path, so a device on version 1 runs all 33 steps in order to
        // reach 34. allowMainThreadQueries turns off Room's check that rejects queries on the main
        // thread.
        database = Room.databaseBuilder(context.getApplicationContext(),
                AppDatabase.class,
                "Obvoza.db")
                .addMigrations(DatabaseMigrations.MIGRATION_1_2,
                        DatabaseMigrations.MIGRATION_2_3,
                        DatabaseMigrations.MIGRATION_3_4,
                        DatabaseMigrations.MIGRATION_4_5,
                        DatabaseMigrations.MIGRATION_5_6,
                        DatabaseMigrations.MIGRATION_6_7,
                        DatabaseMigrations.MIGRATION_7_8,
                        DatabaseMigrations.MIGRATION_8_9,
                        DatabaseMigrations.MIGRATION_9_10,
                        DatabaseMigrations.MIGRATION_10_11,
                        DatabaseMigrations.MIGRATION_11_12,
                        DatabaseMigrations.MIGRATION_12_13,
                        DatabaseMigrations.MIGRATION_13_14,
                        DatabaseMigrations.MIGRATION_14_15,
                        DatabaseMigrations.MIGRATION_15_16,
                        DatabaseMigrations.MIGRATION_16_17,
                        DatabaseMigrations.MIGRATION_17_18,
                        DatabaseMigrations.MIGRATION_18_19,
                        DatabaseMigrations.MIGRATION_19_20,
                        DatabaseMigrations.MIGRATION_20_21,
                        DatabaseMigrations.MIGRATION_21_22,
                        DatabaseMigrations.MIGRATION_22_23,
                        DatabaseMigrations.MIGRATION_23_24,
                        DatabaseMigrations.MIGRATION_24_25,
                        DatabaseMigrations.MIGRATION_25_26,
                        DatabaseMigrations.MIGRATION_26_27,
                        DatabaseMigrations.MIGRATION_27_28,
                        DatabaseMigrations.MIGRATION_28_29,
                        DatabaseMigrations.MIGRATION_29_30,
                        DatabaseMigrations.MIGRATION_30_31,
                        DatabaseMigrations.MIGRATION_31_32,
                        DatabaseMigrations.MIGRATION_32_33,
                        DatabaseMigrations.MIGRATION_33_34)
                .allowMainThreadQueries()
                .build();
    }

    // Reports the failure, removes the database files and terminates the process.
    public static void handleDatabaseCorruption(String filePath, Throwable exception) {
        try {
            // Locking on the class makes concurrent corruption reports run one at a time. The
            // first report to get through calls System.exit, so later ones never proceed.
            synchronized (AppDatabaseManager.class) {
                LogCategory category = LogCategory.LEGACY;
                // The error is reported before any file is removed. logException swallows its own
                // failures, so a reporting problem never stops the deletion.
                instance.logException(exception);
                instance.deleteDatabaseFiles(filePath);
                // Ends the process right after the files are removed, so nothing in this process
                // touches the deleted database again.
                System.exit(0);
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.DATA_BASE, "Error handling db exception", e);
        }
    }

    public final void deleteDatabaseFiles(String filePath) {
        try {
            AppLogger.error(LogCategory.DATA_BASE, "DB path " + filePath);
            // File.delete returns false instead of throwing when removal fails or the file is
            // missing, so the logged flag shows whether removal succeeded.
            boolean isDbDeleted = new File(filePath).delete();
            AppLogger.error(LogCategory.DATA_BASE, "IS DB DELETED: " + isDbDeleted);

            // Companion files use the main path as a prefix, for example "Obvoza.db-shm" and
            // "Obvoza.db-wal".
            File shmFile = new File(filePath + "-shm");
            // The existence checks skip companion files that were never created, and the results
            // of their delete calls are not inspected.
            if (shmFile.exists()) {
                shmFile.delete();
            }

            File walFile = new File(filePath + "-wal");
            if (walFile.exists()) {
                walFile.delete();
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.DATA_BASE, "Error deleting db", e);
        }
    }

    /**
     * Each getter here delegates straight to the matching AppDatabase accessor and returns
     * whatever DAO Room's generated code gives back.
     */
    public AppMetadataDao getAppMetadataDao() {
        return database.getAppMetadataDao();
    }

    public AppChangeDao getAppChangeDao() {
        return database.getAppChangeDao();
    }

    public WifiNetworkDao getWifiNetworkDao() {
        return database.getWifiNetworkDao();
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public PropertyDao getPropertyDao() {
        return database.getPropertyDao();
    }

    public MalwareDao getMalwareDao() {
        return database.getMalwareDao();
    }

    public PolicyMitigationDao getPolicyMitigationDao() {
        return database.getPolicyMitigationDao();
    }

    public AppChangeDao2 getAppChangeDao2() {
        return database.getAppChangeDao2();
    }

    /**
     * Resolves the tracker from the stored provider on every call. A tracker that cannot be
     * created fails only here, where the error is logged rather than thrown to the caller.
     */
    public final void logException(Throwable exception) {
        try {
            exceptionLoggerProvider.get().reportError(exception);
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.DATA_BASE, "Can't logException", e);
        }
    }
}
