/*
 * Declares the abstract database whose getters hand out data access objects for app changes,
 * malware, properties, policy mitigations, Wi-Fi networks and app metadata. A concrete subclass
 * must implement every getter.
 */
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
     * The concrete database subclass supplies every instance.
     */
    public abstract AppChangeDao getAppChangeDao();

    public abstract AppChangeDao2 getAppChangeDao2();

    public abstract MalwareDao getMalwareDao();

    public abstract PropertyDao getPropertyDao();

    public abstract PolicyMitigationDao getPolicyMitigationDao();

    public abstract WifiNetworkDao getWifiNetworkDao();

    public abstract AppMetadataDao getAppMetadataDao();
}
