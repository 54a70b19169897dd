/*
 * Wraps encrypted preferences with typed accessors for SDP and VPN settings and keeps two
 * in-memory values: the parsed settings payload and a config object. The payload is parsed from
 * the stored settings JSON at construction and by loadPayload, and replaced by updatePayload,
 * which also writes the JSON back. Key pairs are stored as one colon-joined Base64 string that
 * saveKeyPair writes and the keyPair getter parses. The config is not persisted and stays null
 * until updateConfig is called.
 */
package vpn.settings

import android.util.Base64
import app.sdp2.SdpConfigPayload
import com.google.gson.Gson
import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences
import com.velrolio.sdk.preferences.models.VpnProtocol
import com.velrolio.sdk.sdp.inbound.SdpConfigChangedPayload
import com.bravetro.android.ui.networks.data.repository.NetworksRepository
import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

class VpnSettingsManager(private val encryptedPref: EncryptedSharedPreferences, private val networksRepository: NetworksRepository) {
    /**
     * Declared before payload so it is already initialized when the payload initializer calls
     * loadPayload; moved below, it would still be null there.
     */
    private val gson: Gson = Gson()
    private var payload: SdpConfigChangedPayload? = loadPayload()
    /**
     * Starts null and changes only through updateConfig.
     */
    var config: SdpConfigPayload? = null
        private set

    // A payload that fails to parse is returned as null and leaves the cached one untouched.
    fun loadPayload(): SdpConfigChangedPayload? {
        val payloadStr = encryptedPref.getAppSettings()
        val loaded: SdpConfigChangedPayload? = try {
            gson.fromJson(payloadStr, SdpConfigChangedPayload::class.java)
        } catch (e: Exception) {
            return null
        }
        payload = loaded
        return loaded
    }

    val vpnProtocol: VpnProtocol
        get() = VpnProtocol.fromAnalyticsName(encryptedPref.getDefaultProtocol())

    val username: String?
        get() = encryptedPref.getSdpCaCert()

    val password: String?
        get() = encryptedPref.getSdpClientCert()

    // Stored as "<base64 public key>:<base64 private key>".
    val keyPair: KeyPair?
        get() {
            encryptedPref.getSdpKeyPair()?.let { encoded ->
                return try {
                    val regex = ":"
                    val parts: List<String> = encoded.split(regex)
                    // Base64 text never contains a colon, so a well-formed value splits into
                    // exactly two parts; anything else yields null.
                    if (parts.size != 2) return null
                    val publicKeyBytes = Base64.decode(parts[0], Base64.DEFAULT)
                    val privateKeyBytes = Base64.decode(parts[1], Base64.DEFAULT)
                    // Public bytes are read as an X.509 RSA key and private bytes as a PKCS#8 RSA
                    // key; bad Base64 or a bad key spec is caught below and returns null.
                    val keyFactory = KeyFactory.getInstance("RSA")
                    val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(publicKeyBytes))
                    val privateKey = keyFactory.generatePrivate(PKCS8EncodedKeySpec(privateKeyBytes))

                    KeyPair(publicKey, privateKey)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Reached only when no key pair is stored.
            return null
        }

    val clientKey: String
        get() = encryptedPref.getSdpServerAddressPrefixUrl()

    val caKey: String?
        get() = encryptedPref.getSdpMasterToken()

    val settingsJson: String
        get() = encryptedPref.getAppSettings()

    fun isRemoteSettingsEnabled(): Boolean {
        // Reads the same stored flag that setKillSwitchEnabled writes.
        return encryptedPref.isDisableSignOut()
    }

    fun isVpnAlwaysOnEnforced(): Boolean {
        // A missing payload or an absent nested setting counts as not enforced.
        payload?.all?.vpnAlwaysOn?.let { vpnAlwaysOn ->
            return vpnAlwaysOn.isEnforceClientValue
        }
        return false
    }

    fun isAutomaticWiFiSecurityEnforced(): Boolean {
        payload?.all?.automaticWiFiSecurity?.let { isAutomaticWiFiSecurity ->
            return isAutomaticWiFiSecurity.isEnforceClientValue
        }
        return false
    }

    fun updateConfig(newConfig: SdpConfigPayload) {
        config = newConfig
    }

    fun setVpnProtocol(protocol: String) {
        encryptedPref.setDefaultProtocol(protocol)
    }

    fun setKillSwitchEnabled(enabled: Boolean) {
        encryptedPref.setDisableSignOut(enabled)
    }

    fun setCaCert(caCert: String?) {
        encryptedPref.setSdpCaCert(caCert)
    }

    fun setClientCert(clientCert: String?) {
        encryptedPref.setSdpClientCert(clientCert)
    }

    fun saveKeyPair(keyPair: KeyPair?) {
        // Null clears the stored secret key instead of writing an empty pair.
        if (keyPair == null) {
            encryptedPref.clearSecretKey()
            return
        }
        try {
            val publicToSaved = Base64.encodeToString(keyPair.public.encoded, Base64.DEFAULT)
            val privateToSaved = Base64.encodeToString(keyPair.private.encoded, Base64.DEFAULT)
            // The colon join matches the split in the keyPair getter; on failure the error is
            // printed and nothing is stored.
            encryptedPref.setSdpKeyPair("$publicToSaved:$privateToSaved")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setToken(token: String?) {
        encryptedPref.setSdpMasterToken(token)
    }

    /** The SDP channel's token, which setToken keeps. */
    fun getSessionToken(): String? = encryptedPref.getSdpMasterToken()

    fun updatePayload(settings: SdpConfigChangedPayload?) {
        payload = settings
        // The let block runs for null too; Gson then writes the text null, which loadPayload later
        // parses back to a null payload.
        settings.let {
            val str = gson.toJson(settings)
            saveSettingsJson(str)
        }
    }

    /**
     * Writes the string that loadPayload and settingsJson read, but does not refresh the in-memory
     * payload until loadPayload runs.
     */
    fun saveSettingsJson(settingsJson: String) {
        encryptedPref.setAppSettings(settingsJson)
    }
}
