package com.gallarix.core.db;

import app.api2.AppChangeDao;

import app.api2.AppChangeDao2;
import app.device.AppMetadataDao;
import app.api2.MalwareDao;
import app.api2.PolicyMitigationDao;
import app.api2.PropertyDao;
import app.api2.WifiNetworkDao;

import database.AbstractDatabase;

/**
 * Base database definition.
 */
public abstract class BaseDatabase extends AbstractDatabase {

    /**
     * Accessors are matched to their DAO by return type, not by method name. The concrete database
     * subclass supplies every instance.
     */
    public abstract AppChangeDao getEventDao();

    public abstract AppChangeDao2 getUploadDao();

    public abstract MalwareDao getSettingsDao();

    public abstract PropertyDao getPropertyCacheDao();

    public abstract PolicyMitigationDao getStatusDao();

    public abstract WifiNetworkDao getPropertyDao();

    public abstract AppMetadataDao getCacheDao();
}
