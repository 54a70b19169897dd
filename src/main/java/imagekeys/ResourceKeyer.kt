/*
 * Keys only data whose c() is "android.resource". It appends a qualifier derived from the current
 * resources configuration, so keys differ per configuration.
 */
package imagekeys

import app.imageloader.h0_2
import app.imagerequest.r_2

internal class ResourceKeyer : Keyer<h0_2> {
    override fun key(data: h0_2, options: r_2): String? {
        if (data.c() != "android.resource") return null
        val qualifier = de.h0_2.d(options.c().resources.configuration)
        return data.toString() + ':'.toString() + qualifier
    }
}
