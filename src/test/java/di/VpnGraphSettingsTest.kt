package di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.logout.LogoutConfirmCodeViewModel
import app.settings.state.ItemState
import app.settings.state.SettingsPageItem
import app.vpn.notify.NotificationArguments
import app.vpn.notify.NotificationCallback
import crypto.EncryptionMigration
import crypto.StringCipher
import injection.SettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnGraphSettingsTest {
    private val host = object : NetworkModule {
        override fun stringCipher() = object : StringCipher {
            override fun encrypt(input: String) = input.reversed()
            override fun decrypt(input: String) = input.reversed()
        }
        override fun encryptionMigration() = object : EncryptionMigration {
            override fun migrate() {}
        }
        override fun notificationCallback() = object : NotificationCallback {
            override fun onShow(notificationArgs: NotificationArguments) {}
            override fun onDismiss() {}
        }
    }

    private fun graph(): AppInjector = AppComponent.builder()
        .setAppModule(AppModule(ApplicationProvider.getApplicationContext<Application>()))
        .setNetworkModule(host)
        .build()

    @Test
    fun theAlwaysOnSettingIsKeptForTheNextStart() {
        assertFalse(graph().sessionStore.isAlwaysOnEnabled())
        graph().sessionStore.setAlwaysOnEnabled(true)

        assertTrue(graph().sessionStore.isAlwaysOnEnabled())
    }

    @Test
    fun eachSettingsScreenGetsItsOwnViewModel() {
        val factory = graph().viewModelFactory

        assertTrue(factory.create(SettingsViewModel::class.java) is SettingsViewModel)
        assertTrue(factory.create(LogoutConfirmCodeViewModel::class.java) is LogoutConfirmCodeViewModel)
    }

    @Test
    fun autoWifiIsUnlockedWhileNoPolicyEnforcesIt() {
        val settings = graph().viewModelFactory.create(SettingsViewModel::class.java) as SettingsViewModel

        val network = settings.stateLiveData.value!!.items.single() as SettingsPageItem.NetworkItem
        assertEquals(ItemState.Unlocked(false), network.autoWifiState)
    }
}
