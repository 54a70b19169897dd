package app.stats

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.impl.model.WorkSpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WorkStatisticsTrackerTest {
    private val tracker = WorkStatisticsTracker()

    @Test
    fun stampedRunsCountUnderTheirConstraintsAndUnstampedOnesAreSkipped() {
        val spec = WorkSpec("id", ListenableWorker::class.java.name)
        spec.input = Data.Builder().putString("kept", "yes").build()
        spec.constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        spec.initialDelay = 60_000
        val before = System.currentTimeMillis()
        tracker.setPlannedTrigger(spec, "w1")
        assertEquals("yes", spec.input.getString("kept"))
        assertEquals("w1", spec.input.getString("worker_id"))
        assertTrue(spec.input.getLong("planned_trigger_time", 0) >= before + 60_000)

        tracker.recordRun(ListenableWorker::class.java, Data.EMPTY, before, 0)
        assertTrue(tracker.periodicStats.isEmpty() && tracker.oneTimeStats.isEmpty())

        tracker.recordRun(ListenableWorker::class.java, spec.input, before, 0)
        assertEquals(setOf(ListenableWorker::class.java), tracker.periodicStats.keys)
        assertTrue(tracker.oneTimeStats.isEmpty())
        assertTrue(tracker.periodicStats.values.single().latencyAverage!! <= -60_000)
    }
}
