/*
 * Maps package broadcast intent actions to an enum: added, removed and replaced become INSTALLED,
 * REMOVED and UPGRADED, and any other action returns null.
 */
package app.wellaren

import android.content.Intent

enum class PackageAction {
    INSTALLED,
    REMOVED,
    UPGRADED;

    companion object {
        fun fromIntentAction(action: String): PackageAction? {
            return when (action) {
                Intent.ACTION_PACKAGE_ADDED -> INSTALLED
                Intent.ACTION_PACKAGE_REMOVED -> REMOVED
                Intent.ACTION_PACKAGE_REPLACED -> UPGRADED
                else -> null
            }
        }
    }
}
