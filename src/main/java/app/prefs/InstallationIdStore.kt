package app.prefs

import com.velrolio.sdk.preferences.impl.EncryptedSharedPreferences

/**
 * stores the installation Id in the safe encrypted preferences
 */
class InstallationIdStore(private val encryptedPref: EncryptedSharedPreferences) {

    /**
     * Reads and writes go straight to the encrypted preferences, with no copy kept here.
     */
    fun getInstallationId() : String? {
        return encryptedPref.getInstallationId()
    }

    fun setInstallationId(installationId: String?) {
        return encryptedPref.setInstallationId(installationId)
    }
}
