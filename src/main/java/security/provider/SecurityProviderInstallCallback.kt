package security.provider

import android.content.Context
import android.content.Intent
import ci.a_2
import app.log.LogCategory.APPLICATION
import logging.logInfo
import logging.logWarn
import sg.c_2

/**
 * Encapsulates results of the attempt to update <code>Security Provider</code>.
 */
class SecurityProviderInstallCallback : a_2.a_3 {
    override fun a() {
        logInfo(APPLICATION, "security provider is updated")
    }

    /**
     * Failure is only logged as a warning and not thrown, so a failed install never stops the
     * caller.
     */
    override fun b(errorCode: Int, recoveryIntent: Intent?) {
        val errorMessage = c_2.n().e(errorCode)
        logWarn(APPLICATION, "failed to install security provider.\n Error [$errorCode]: $errorMessage")
    }

    fun installProvider(context: Context) {
        a_2.b(context, this)
    }
}
