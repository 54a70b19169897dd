package com.velrolio.sdk.producers.impl

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.sdp2.Attributes
import app.sdp2.Icon
import app.sdp2.Network2
import app.sdp2.SdpConfigPayload
import app.sdp2.VpnLocationsPayload
import app.session.AuthSessionStore
import app.user.UserRepository
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.ObjectStreamFactory
import urls.UrlBuilder
import vpn.settings.VpnSettingsManager

@RunWith(RobolectricTestRunner::class)
class VpnProfilesRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val prefs = EncryptedSharedPreferences(context.getSharedPreferences("vpn", Context.MODE_PRIVATE), plain)
    private val networks = NetworksRepository(context, prefs)
    private val settings = VpnSettingsManager(prefs, networks)
    private val repository = VpnProfilesRepository(
        ObjectStreamFactory(context), networks, UrlBuilder(UserRepository(prefs, AuthSessionStore(prefs), settings), settings))

    private fun location(name: String) = Network2("$name.example.com", Attributes(), null, Icon(), name, name, name, null, null)

    @Test
    fun anImportedFavoriteOutlastsTheReloadAndIsSelectedByDefault() {
        repository.updateProfiles(
            VpnLocationsPayload(emptyList(), listOf(location("a"), location("b")), null, null, null),
            SdpConfigPayload(openvpnTemplate = "client\nremote {\$DNS} 1194\n"),
            listOf(location("b")),
        )
        assertEquals(listOf("b"), repository.allProfiles().filter { it.isFavorite }.map { it.name })
        assertEquals("b", repository.activeProfile()?.name)
    }
}
