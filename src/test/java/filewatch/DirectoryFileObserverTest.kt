package filewatch

import android.os.FileObserver
import android.os.Handler
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.scan.StorageScanTrigger
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DirectoryFileObserverTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val calls = mutableListOf<String>()
    private val trigger = object : StorageScanTrigger {
        override fun scheduleBulkScan() { calls += "bulk" }
        override fun scanPaths(paths: Collection<String>) { calls += "paths:$paths" }
    }

    private fun observer() = DirectoryFileObserver(Handler(Looper.getMainLooper()), folder.root.path, trigger)

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun eventsForExistingFilesAreBatchedIntoOnePathScan() {
        folder.newFile("a.apk")
        folder.newFile("b.apk")
        val observer = observer()
        observer.onEvent(FileObserver.CREATE, "a.apk")
        observer.onEvent(FileObserver.CLOSE_WRITE, "a.apk")
        observer.onEvent(FileObserver.MOVED_TO, "b.apk")
        observer.onEvent(FileObserver.ACCESS, "a.apk")
        observer.onEvent(FileObserver.MODIFY, null)
        settle()
        assertEquals(listOf("paths:[${folder.root.path}/a.apk, ${folder.root.path}/b.apk]"), calls)
    }

    @Test
    fun aFileGoneBeforeTheBatchRunsForcesABulkScan() {
        folder.newFile("a.apk")
        val observer = observer()
        observer.onEvent(FileObserver.CREATE, "a.apk")
        observer.onEvent(FileObserver.MODIFY, "gone.apk")
        settle()
        observer.onEvent(FileObserver.CLOSE_WRITE, "a.apk")
        settle()
        assertEquals(listOf("bulk", "paths:[${folder.root.path}/a.apk]"), calls)
    }
}
