/*
 * Identifies an app by package name and version for icon loading.
 */
package app.icons

interface AppSource {
    val packageName: String
    val version: String
}
