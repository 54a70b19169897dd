package di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.vpn.notify.NotificationArguments
import app.vpn.notify.NotificationCallback
import crypto.EncryptionMigration
import crypto.StringCipher

/** A VPN graph of its own for a test: the host hands it a cipher that stores text as given. */
fun testVpnGraph() = AppComponent.builder()
    .setAppModule(AppModule(ApplicationProvider.getApplicationContext<Application>()))
    .setNetworkModule(object : NetworkModule {
        override fun stringCipher() = object : StringCipher {
            override fun encrypt(input: String) = input
            override fun decrypt(input: String) = input
        }
        override fun encryptionMigration() = object : EncryptionMigration {
            override fun migrate() {}
        }
        override fun notificationCallback() = object : NotificationCallback {
            override fun onShow(notificationArgs: NotificationArguments) {}
            override fun onDismiss() {}
        }
    })
    .build() as AppComponent.AppComponentImpl
