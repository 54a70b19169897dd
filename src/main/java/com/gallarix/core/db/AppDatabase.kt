/*
 * Declares the database's data-access objects as abstract getters on a BaseDatabase subclass, and
 * callers fetch each DAO through them.
 */
package com.gallarix.core.db

import app.api2.ApplicationItemDao
import app.api2.CertificateThreatDao
import app.api2.ThreatAttributeDao
import app.api2.ThreatFactorDescriptionDao
import app.api2.VpnMitigationDao
import app.device.AppSplitDao

/**
 * Abstract, so a concrete subclass must supply every getter.
 */
abstract class AppDatabase : BaseDatabase() {
    abstract fun getAppSplitDao(): AppSplitDao

    abstract fun getCertificateThreatDao(): CertificateThreatDao

    abstract fun getThreatAttributeDao(): ThreatAttributeDao

    abstract fun getApplicationItemDao(): ApplicationItemDao

    abstract fun getThreatFactorDescriptionDao(): ThreatFactorDescriptionDao

    abstract fun getVpnMitigationDao(): VpnMitigationDao
}
