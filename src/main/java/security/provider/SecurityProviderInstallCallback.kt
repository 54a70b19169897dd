/*
 * Requests an asynchronous update of the device security provider through Google Play services,
 * with this object as the listener, and logs whichever outcome callback fires.
 */
package security.provider

import android.content.Context
import android.content.Intent
import app.log.LogCategory.APPLICATION
import app.logging.logInfo
import app.logging.logWarn
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller

/**
 * Encapsulates results of the attempt to update <code>Security Provider</code>.
 */
class SecurityProviderInstallCallback : ProviderInstaller.ProviderInstallListener {
    override fun onProviderInstalled() {
        logInfo(APPLICATION, "security provider is updated")
    }

    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        // The Play services error code is turned into readable text for the warning.
        val errorMessage = GoogleApiAvailability.getInstance().getErrorString(errorCode)
        logWarn(APPLICATION, "failed to install security provider.\n Error [$errorCode]: $errorMessage")
    }

    fun installProvider(context: Context) {
        // This returns at once, and the result arrives later through onProviderInstalled or
        // onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(context, this)
    }
}
