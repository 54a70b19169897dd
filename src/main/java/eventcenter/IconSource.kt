package eventcenter

import app.icons.AppPathSource
import app.icons.AppSource

/**
 * Sealed with three cases. Only ApkIcon carries a path, and the appId and packageName overrides
 * come from AppSource or AppPathSource.
 */
sealed class IconSource {
    /**
     * Represents a native android resource.
     */
    data class ResourceIcon(val resourceId: Int) : IconSource()

    /**
     * Represents an icon from an installed application (retrieved via app package).
     */
    data class AppIcon(
        val appId: String,
        override val packageName: String,
    ) : IconSource(), AppSource {
        override val version: String
            get() = appId
    }

    /**
     * Represents an icon from an apk file (retrieved via file path).
     */
    data class ApkIcon(
        val appId: String,
        override val packageName: String,
        override val path: String,
    ) : IconSource(), AppPathSource {
        override val version: String
            get() = appId
    }
}
