package app.imageutil

import app.imageutil.FileSystem

/**
 * Every call returns FileSystem.SYSTEM; nothing is created or cached here.
 */
fun defaultFileSystem(): FileSystem {
    return FileSystem.SYSTEM
}
