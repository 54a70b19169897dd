/*
 * Turns raw Knox broadcast intents into typed events. parse reads the extras for the two known
 * actions and throws IllegalArgumentException for any other action. KnoxManager.onKnoxEvent
 * catches that exception.
 */
package device.knox

import android.content.Intent

sealed class KnoxEvent {

    /**
     * The status text may be null. errorCode falls back to 102 when the extra is absent, which
     * KnoxManager.describeError renders as "Error unknown".
     */
    data class LicenseStatus(val status: String?, val errorCode: Int) : KnoxEvent()
    data class ApplicationBlocked(val packageName: String) : KnoxEvent()

    companion object {

        fun parse(intent: Intent): KnoxEvent {
            when (intent.action) {
                "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS" -> {
                    val status = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS")
                    val errorCode =
                        intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", 102)
                    return LicenseStatus(status, errorCode)
                }

                "com.samsung.android.knox.intent.action.PREVENT_APPLICATION_START" -> {
                    // A missing package name is treated as malformed input and throws rather than
                    // producing an event with an empty name.
                    val packageName =
                        intent.getStringExtra("com.samsung.android.knox.intent.extra.APPLICATION_PACKAGE_NAME")
                            ?: throw IllegalArgumentException(
                                "Got action com.samsung.android.knox.intent.action.PREVENT_APPLICATION_START without extra com.samsung.android.knox.intent.extra.APPLICATION_PACKAGE_NAME",
                            )

                    return ApplicationBlocked(packageName)
                }

                else -> throw IllegalArgumentException("Unknown action: ${intent.action}")
            }
        }
    }
}
