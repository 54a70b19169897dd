/*
 * Keys file data as its string plus '-' and a value read through options for its path. It returns
 * null if either check fails or no path exists.
 */
package imagekeys

import app.imageutil.g0_2
import f60.b0_2
import app.imageloader.h0_2
import app.imageloader.i0_2
import app.imagerequest.h_2
import app.imagerequest.r_2

internal class FileUriKeyer : Keyer<h0_2> {
    override fun key(data: h0_2, options: r_2): String? {
        if (!g0_2.n(data) || !h_2.c(options)) {
            return null
        }
        val path = i0_2.d(data)
        if (path == null) {
            return null
        }
        val lastModified = options.g().n(b0_2.a_2.e(b0_2.b, path, false, 1, null)).c()
        return data.toString() + '-'.toString() + lastModified
    }
}
