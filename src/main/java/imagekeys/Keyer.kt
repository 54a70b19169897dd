/*
 * Single-method interface turning data and options into a key, or null.
 */
package imagekeys

import app.imagerequest.r_2

fun interface Keyer<T> {
    fun key(data: T, options: r_2): String?
}
