package app.di2

import app.vpn.notify.NotificationCallback
import crypto.EncryptionMigration
import crypto.StringCipher
import di.NetworkModule
import host.ComponentHost

/**
 * A delegating proxy for the feature component.
 *
 * Every call is forwarded to the feature component that [AppComponent2] exposes,
 * looked up through the [ComponentHost] each time a method is called.
 */
class DelegatingFeatureComponent(private val app: ComponentHost) : NetworkModule {
    /**
     * Nothing is cached here, so each call uses the component the host returns at that moment.
     */
    override fun stringCipher(): StringCipher = resolveComponent().stringCipher()

    override fun encryptionMigration(): EncryptionMigration = resolveComponent().encryptionMigration()

    override fun notificationCallback(): NotificationCallback = resolveComponent().notificationCallback()

    /**
     * This is looked up on every call and no reference is kept.
     */
    private fun resolveComponent(): NetworkModule = app.appComponent().featureComponent()
}
