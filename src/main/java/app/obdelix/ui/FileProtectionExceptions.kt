/*
 * Holds two string sets, a blacklist and a whitelist, as one immutable value.
 */
package app.obdelix.ui

data class FileProtectionExceptions(
    val blacklist: Set<String>,
    val whitelist: Set<String>
)
