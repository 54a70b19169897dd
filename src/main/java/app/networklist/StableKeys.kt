/*
 * Derives a per-item key; the prefixes keep header and network keys from colliding.
 */
package app.networklist

fun NetworkListItem.stableKey(): String = when (this) {
    is NetworkListItem.Header -> "header-${type.key}"
    is NetworkListItem.Network -> "network-$id"
}
