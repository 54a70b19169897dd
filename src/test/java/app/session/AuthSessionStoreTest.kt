package app.session

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthSessionStoreTest {
    private val reversing = object : StringCipher {
        override fun encrypt(input: String) = input.reversed()
        override fun decrypt(input: String) = input.reversed()
    }
    private val store = AuthSessionStore(EncryptedSharedPreferences(
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("auth", Context.MODE_PRIVATE), reversing))

    @Test
    fun aSessionLastsWhileEitherTokenIsUnexpired() {
        val now = System.currentTimeMillis()
        assertFalse(store.hasValidSession())
        store.setAccessToken("access")
        store.setAccessTokenExpiry(now - 1)
        assertFalse(store.isAccessTokenValid())
        store.setRefreshToken("refresh")
        store.setRefreshTokenExpiry(now + 60_000)
        assertTrue(store.hasValidSession())
        store.setRefreshToken(null)
        assertFalse(store.hasValidSession())
        assertEquals("access", store.getAccessToken())
    }

    @Test
    fun theUserIsLoggedOutOnceTheLogoutTimeIsReached() {
        assertFalse(store.isLoggedOutAt(1000))
        store.setLogoutTime(1000)
        assertFalse(store.isLoggedOutAt(999))
        assertTrue(store.isLoggedOutAt(1000))
    }
}
