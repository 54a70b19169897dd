package di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.common.utils.AES256Cipher
import crypto.EncryptionMigration
import crypto.StringCipher
import dagger.internal.Provider
import encryption.EncryptedPreferencesMigration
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

    @Test
    fun aTokenTheLegacyCipherWroteIsReadThroughTheGraphAfterItsMigration() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val legacy = AES256Cipher { "0123456789abcdef0123456789abcdef" }
        context.getSharedPreferences("com.p81.encrypted_preferences", 0).edit().clear()
            .putString("access_token", legacy.encryptOrThrow("token-1")).commit()
        val dataModule = DataModule()
        val preferences = SharedPreferencesFactory.create(dataModule) { context }
        val migration = EncryptedPreferencesMigration(context, legacy, reversing)
        val encrypted = EncryptedPreferencesFactory.create(dataModule, preferences, { reversing }, { migration })

        assertEquals("token-1", AuthSessionStoreFactory.create { encrypted.get() }.get().getAccessToken())
    }
}
