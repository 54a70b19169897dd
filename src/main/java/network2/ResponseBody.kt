/*
 * Defines a closeable response body that can be streamed into a file or an Okio sink.
 */
package network2

import okio.BufferedSink
import okio.FileSystem
import okio.Path

interface ResponseBody : AutoCloseable {
    suspend fun writeToFile(fileSystem: FileSystem, path: Path)
    suspend fun writeTo(sink: BufferedSink)
}
