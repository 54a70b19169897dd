/*
 * Gives callers okio's platform file system as the default.
 */
package app.imageutil

import okio.FileSystem

fun defaultFileSystem(): FileSystem {
    return FileSystem.SYSTEM
}
