package di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import crypto.EncryptionMigration
import crypto.StringCipher
import dagger.internal.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.AuthSessionStoreFactory

@RunWith(RobolectricTestRunner::class)
class VpnGraphStorageTest {
    private val reversing = object : StringCipher {
        override fun encrypt(input: String) = input.reversed()
        override fun decrypt(input: String) = input.reversed()
    }
    private val noMigration = object : EncryptionMigration {
        override fun migrate() {}
    }

    /** The storage providers as di.AppComponent.initialize joins them. */
    private fun graphStorage(): Pair<Provider<android.content.SharedPreferences>, AuthSessionStoreFactory> {
        val dataModule = DataModule()
        val context = ContextFactory.create(AppModule(ApplicationProvider.getApplicationContext<Application>()))
        val preferences = SharedPreferencesFactory.create(dataModule) { context.get() }
        val encrypted = EncryptedPreferencesFactory.create(dataModule, preferences, { reversing }, { noMigration })
        return preferences to AuthSessionStoreFactory.create { encrypted.get() }
    }

    @Test
    fun aTokenStoredThroughOneGraphIsReadByTheNextAndIsEncryptedOnDisk() {
        val (preferences, sessions) = graphStorage()
        sessions.get().setAccessToken("token-123")

        assertEquals("token-123", graphStorage().second.get().getAccessToken())
        assertFalse(preferences.get().all.values.contains("token-123"))
    }
}
