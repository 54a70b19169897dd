/*
 * Keys an app source by its path, else its package name, plus ':' and version.
 */
package app.icons

import coil3.key.Keyer
import coil3.request.Options

internal class AppKeyMapper: Keyer<AppSource> {
    override fun key(data: AppSource, options: Options): String? {
        return if (data is AppPathSource) {
            data.path + ":" + data.version
        } else {
            data.packageName + ":" + data.version
        }
    }
}
