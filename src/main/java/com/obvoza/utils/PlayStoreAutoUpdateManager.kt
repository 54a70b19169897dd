package com.obvoza.utils

import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.PLAY_STORE_AUTO_UPDATE_SEEKING
import app.prefs2.AppSettings.IntSettingKey.PLAY_STORE_AUTO_UPDATE_SEEKING_MODE
import javax.inject.Inject

/**
 * Play Store auto-update seeking: in seeking mode 2 (a device configuration setting) the
 * foreground service gives way to AutoUpdateBackgroundService, so that the store can update the
 * app. Seeking, once started, stays on in the settings.
 */
class PlayStoreAutoUpdateManager @Inject constructor(private val sbmPersistenceManager: AppSettings) {

    fun getSeekingMode(): Int = sbmPersistenceManager.getInt(PLAY_STORE_AUTO_UPDATE_SEEKING_MODE)

    fun isSeeking(): Boolean = sbmPersistenceManager.getBoolean(PLAY_STORE_AUTO_UPDATE_SEEKING)

    fun startSeeking() {
        sbmPersistenceManager.putBoolean(PLAY_STORE_AUTO_UPDATE_SEEKING, true)
    }
}
