/*
 * Iterates an array in index order; calling next past the end restores the cursor and throws
 * NoSuchElementException.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

internal class b_2<T>(array: Array<T>) : Iterator<T> {
    private val a: Array<T> = array
    private var b = 0

    override fun hasNext() = b < a.size
    override fun next() = try { a[b++] } catch (e: ArrayIndexOutOfBoundsException) { b--; throw NoSuchElementException(e.message) }
}
