package migration

import app.events.SettingsStore
import app.prefs2.AppSettings

/**
 * Runs the app's migration steps once: the steps get the version the last run stored, and the
 * latest version is stored after them. A first run has nothing to migrate and stores it at once.
 */
class PageCache(private val settings: SettingsStore) {

    fun migrate(steps: (currentVersion: Int) -> Unit = {}) {
        steps(settings.getInt(AppSettings.IntSettingKey.MIGRATION_VERSION))
        settings.putInt(AppSettings.IntSettingKey.MIGRATION_VERSION, LATEST_VERSION)
    }

    companion object {
        const val LATEST_VERSION = 14
    }
}
