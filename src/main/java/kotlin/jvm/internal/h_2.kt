/*
 * Extends g_2 with f, which returns the backing Java class.
 */
package kotlin.jvm.internal

import n10.g_2

interface h_2 : g_2 {

    fun f(): Class<*>
}
