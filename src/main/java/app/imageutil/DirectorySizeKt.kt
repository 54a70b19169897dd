package app.imageutil

import android.os.StatFs
import okio.FileSystem
import okio.Path
import java.io.File

/**
 * @param directory directory to analyse, created if missing
 * @return the size of the volume belonging to given directory, in bytes.
 */
fun FileSystem.totalStorageBytes(directory: Path): Long {
    // The directory is created first because StatFs needs a path that exists.
    val file = directory.toFile().also(File::mkdir)
    val stat = StatFs(file.absolutePath)
    // Block count times block size is the volume's whole capacity, not its free space.
    return stat.blockCountLong * stat.blockSizeLong
}
