/*
 * Wraps an Okio BufferedSource as a ResponseBody that drains into a file or sink.
 */
package network2

import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer

@JvmInline
value class SourceResponseBody(val source: BufferedSource) : ResponseBody {
    override suspend fun writeToFile(fileSystem: FileSystem, path: Path) {
        // With append set to false, any existing file content is replaced. The use block closes
        // the file sink even if reading fails.
        fileSystem.sink(path, false).buffer().use { fileSink ->
            source.readAll(fileSink)
        }
    }

    override suspend fun writeTo(sink: BufferedSink) {
        source.readAll(sink)
    }

    override fun close() {
        source.close()
    }
}
