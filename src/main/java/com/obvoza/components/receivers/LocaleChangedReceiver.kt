/*
 * Refreshes locale-dependent state when the system locale changes, but only once first run is over
 * and a device configuration exists. Each broadcast injects the dependencies before anything else
 * runs. If the full language differs from the stored last-known locale, the new value is saved
 * first and then descriptions, block pages, allowed apps and notification channels are refreshed
 * in turn. Any exception along that path is logged and dropped.
 */
package com.obvoza.components.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import blocking.BlockPagesPolicyHandler
import com.obvoza.components.ObvozaApplication
import com.obvoza.vpn.OnpManager
import app.config.LocaleInfo
import app.descriptions.DescriptionsInitializer
import device.NotificationController
import app.events.SettingsStore
import javax.inject.Inject
import app.log.LogCategory
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import app.prefs2.AppSettings

class LocaleChangedReceiver : BroadcastReceiver() {

  @Inject
  lateinit var sbmPersistenceManager: AppSettings

  @Inject
  lateinit var localizationUtils: LocaleInfo

  @Inject
  lateinit var descriptionsScheduler: DescriptionsInitializer

  @Inject
  lateinit var notificationManagerProxy: NotificationController

  @Inject
  lateinit var blockPageScheduler: BlockPagesPolicyHandler

  @Inject
  lateinit var onpManager: OnpManager

  /**
   * Injection runs on every broadcast because each delivery may use a new receiver instance whose
   * fields are still unset.
   */
  override fun onReceive(context: Context, intent: Intent?) {
    (context.applicationContext as ObvozaApplication)
        .sbmComponent.inject(this)
    if (Intent.ACTION_LOCALE_CHANGED != intent?.action) {
      logWarn(LogCategory.LOCALE, "Not Intent.ACTION_LOCALE_CHANGED or null intent")
      return
    }
    // Both conditions must hold; a first run or a missing configuration only logs a warning.
    if (!sbmPersistenceManager.getBoolean(SettingsStore.BooleanKey.FIRST_RUN) && sbmPersistenceManager.getBoolean(SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION)) {
      try {
        val currentLocale = localizationUtils.getFullLanguage()
        val lastKnownLocale = sbmPersistenceManager.getString(AppSettings.StringSettingKey.LAST_KNOWN_LOCALE)
        logInfo(LogCategory.LOCALE, "LOCALE_CHANGED from $lastKnownLocale to $currentLocale")
        if (currentLocale != lastKnownLocale) {
          // Update last known locale
          sbmPersistenceManager.putString(AppSettings.StringSettingKey.LAST_KNOWN_LOCALE, currentLocale)
          descriptionsScheduler.onLocaleChanged()
          blockPageScheduler.onLegacyUpgrade()
          onpManager.refreshAllowedApps()
          updateNotificationChannels()
        }
      } catch (e: Exception) {
        logError(LogCategory.LOCALE, "Locale change error", e)
      }
    } else {
      logWarn(LogCategory.LOCALE, "First run or no device configuration")
    }
  }

  /**
   * Public so the channel refresh can be triggered with its own log line apart from onReceive.
   */
  fun updateNotificationChannels() {
    logInfo(LogCategory.NOTIFICATIONS, "Updating notification channels due to locale change")
    notificationManagerProxy.updateNotificationChannels()
  }
}
