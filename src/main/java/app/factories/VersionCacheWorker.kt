/*
 * Adds nothing to DevicePropertiesScheduler: it hands its four dependencies straight to that
 * superclass and declares no members of its own.
 */
package app.factories

import app.api2.PropertyDao
import app.config.CacheFiles
import app.prefs2.AppSettings
import app.scheduling.DevicePropertiesScheduler
import work.WorkScheduler

class VersionCacheWorker(
    persistenceManager: AppSettings,
    propertiesDao: PropertyDao,
    workManagerAdapter: WorkScheduler,
    cacheUtils: CacheFiles
) : DevicePropertiesScheduler(
    persistenceManager,
    propertiesDao,
    workManagerAdapter,
    cacheUtils
)
