package com.obvoza.components

import app.prefs2.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ObvozaApplicationTest {

    @Test
    fun theStartStoresTheAppVersionOnceAndAddsItToTheHistoryOnlyWhenItWasEmpty() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        val settings = app.sbmPersistenceManager
        val version = app.commonUtils.version
        assertEquals(version, settings.getString(AppSettings.StringSettingKey.APP_VERSION))
        val history = settings.getStringList(AppSettings.ListSettingKey.VERSION_HISTORY)
        assertEquals(version, history.last())

        app.setAppVersion()
        assertEquals(history, settings.getStringList(AppSettings.ListSettingKey.VERSION_HISTORY))
    }
}
