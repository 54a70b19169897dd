package com.obvoza.components.receivers

import android.content.Intent
import app.events.SettingsStore
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleChangedReceiverTest {

    @Test
    fun aLocaleChangeOnAConfiguredDeviceStoresTheNewLocaleOnlyAfterTheFirstRun() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        val settings = app.sbmPersistenceManager
        val key = AppSettings.StringSettingKey.LAST_KNOWN_LOCALE
        settings.putBoolean(SettingsStore.BooleanKey.HAS_DEVICE_CONFIGURATION, true)
        settings.putString(key, "xx_yy")
        val receiver = LocaleChangedReceiver()

        settings.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, true)
        receiver.onReceive(app, Intent(Intent.ACTION_LOCALE_CHANGED))
        assertEquals("xx_yy", settings.getString(key))

        settings.putBoolean(SettingsStore.BooleanKey.FIRST_RUN, false)
        receiver.onReceive(app, Intent(Intent.ACTION_LOCALE_CHANGED))
        assertEquals(receiver.localizationUtils.fullLanguage, settings.getString(key))
    }
}
