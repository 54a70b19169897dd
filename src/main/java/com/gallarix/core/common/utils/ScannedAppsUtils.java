/*
 * Moves a legacy count of scanned app records from the database into persistence, then removes the
 * rows. The class gets its DAO from DatabaseHandler once, at construction.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.db.DatabaseHandler;

import data.local.db.dao.ScannedAppsModelDao;

import javax.inject.Inject;

public class ScannedAppsUtils {

    private final ScannedAppsModelDao scannedAppsModelDao;
    private final PersistenceManager2 persistence;

    @Inject
    public ScannedAppsUtils(DatabaseHandler databaseHandler, PersistenceManager2 persistence) {
        this.scannedAppsModelDao = databaseHandler.getScannedAppsModelDao();
        this.persistence = persistence;
    }

    /**
     * The count is saved before the rows are deleted. With zero rows nothing is written, so a
     * second call after a successful migration does nothing.
     */
    public void migrate() {
        int count = scannedAppsModelDao.getCount();
        if (count > 0) {
            Logger2.info("We will migrate the count of previous scanned app ids with: " + count);
            this.persistence.setScannedAppsCount(count);
            scannedAppsModelDao.deleteAll();
        }
    }
}
