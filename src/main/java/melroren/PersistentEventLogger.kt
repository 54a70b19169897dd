/*
 * Stores allowed events in persistent_events through the DAO, keeping the table near 100 rows, and
 * renders stored events as tab-indented text. A key must be in EVENT_TYPES or start with "URL_",
 * and that prefix is stripped before storing.
 */
package melroren

import com.obvoza.persistent_logs.PersistentEventModel
import app.log.AppLogger
import app.log.LogCategory
import java.sql.Date
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class PersistentEventLogger(private val persistentEventDao: PersistentEventDao) {

    fun getPersistentEvents(): List<PersistentEventModel> {
        return persistentEventDao.getAll()
    }

    fun describeEvents(): String {
        val persistentEventLogs = getPersistentEvents()
        AppLogger.debug(LogCategory.LOGS, "getting persistent events - $persistentEventLogs")

        val builder = StringBuilder()
        // Created on each call; it prints epoch milliseconds in the default locale and zone, so 0
        // in a UTC zone shows as 01-01-1970 00:00:00.
        val sdf: DateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault())

        for (event in persistentEventLogs) {
            builder.append("${sdf.format(Date(event.timeStamp))}\t\t${event.eventKey}")
            if (event.eventData != null) {
                builder.append(":\n\t\t\t\tdescription - ${event.eventData}")
            }
            builder.append("\n\r")
        }

        return builder.toString()
    }

    fun addEvent(key: String, data: String?) {
        // Unknown keys are logged and dropped; a "URL_" key passes whatever follows the prefix, so
        // "URL_PUSH" is stored as "PUSH".
        if (!EVENT_TYPES.contains(key) && key.startsWith("URL_").not()) {
            AppLogger.warn(LogCategory.LOGS, "key - $key is not part of the event types set $EVENT_TYPES")
            return
        }

        // if this is an url visit, then replace the key to remove the "URL_" prefix
        val eventKey = key.removePrefix("URL_")

        val eventModel = PersistentEventModel(eventKey = eventKey, timeStamp =  System.currentTimeMillis(), eventData = data)
        AppLogger.debug(LogCategory.LOGS, "Adding $eventModel to persistent logs")

        // The count is taken before the insert and only one row is removed, so a table already at
        // 100 rows stays at 100 afterwards.
        if (persistentEventDao.count() >= 100L) {
            persistentEventDao.deleteOldest()
        }

        persistentEventDao.insert(eventModel)
    }

    companion object {
        @JvmField
        val EVENT_TYPES = setOf(
            "PUSH",
            "PACKAGE_UPDATE",
            "APP_UPGRADE",
            "CONFIG_CHANGED",
            "UPLOADED_APP_APK",
            "UPLOADED_FILE_APK",
            "SERVER_CHANGED",
            "device_removed"
        )
    }
}
