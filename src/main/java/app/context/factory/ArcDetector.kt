package app.context.factory

import android.content.Context

/**
 * ArcDetector is responsible for checking the device's Android Runtime for Chrome OS (ARC) support.
 */
class ArcDetector(
    val context: Context
) : ArcCapability {

    /**
     * The feature check runs on first use and is cached for this instance.
     */
    val arcSupport: Boolean by lazy {
        checkArcFeatures()
    }


    companion object {}
    override fun isArcSupported(): Boolean = arcSupport

    private fun checkArcFeatures(): Boolean {
        val packageManager = context.packageManager

        // Either feature name counts as ARC support.
        return packageManager.hasSystemFeature("org.chromium.arc") ||
                packageManager.hasSystemFeature("org.chromium.arc.device_management")
    }
}
