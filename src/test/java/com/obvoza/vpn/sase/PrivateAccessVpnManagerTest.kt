package com.obvoza.vpn.sase

import android.os.Looper
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.di2.AppComponent
import app.prefs2.AppSettings
import com.obvoza.components.ObvozaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivateAccessVpnManagerTest {
    @Test
    fun turningSaseOnAndOffStartsAndStopsTheSdkWhichObservesTheProcessLifecycle() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        val manager = (app.sbmComponent as AppComponent.AppComponentImpl).privateAccessVpnManagerProvider.get()
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount

        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED, true)
        manager.onDataChanged(setOf(AppSettings.BooleanSettingKey.IS_SASE_ENABLED.key))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(observers + 1, lifecycle.observerCount)

        app.sbmPersistenceManager.putBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED, false)
        manager.onDataChanged(setOf(AppSettings.BooleanSettingKey.IS_SASE_ENABLED.key))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(observers, lifecycle.observerCount)
    }
}
