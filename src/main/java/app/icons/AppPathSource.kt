/*
 * An app source that also names an APK file to read.
 */
package app.icons

interface AppPathSource : AppSource {
    val path: String
}
