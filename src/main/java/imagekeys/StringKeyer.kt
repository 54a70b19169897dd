/*
 * Uses the data's string form unchanged as its key, never null.
 */
package imagekeys

import app.imageloader.h0_2
import app.imagerequest.r_2

internal class StringKeyer : Keyer<h0_2> {
    override fun key(data: h0_2, options: r_2): String {
        return data.toString()
    }
}
