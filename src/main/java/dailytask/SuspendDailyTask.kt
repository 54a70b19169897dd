package dailytask

import kotlinx.coroutines.runBlocking

/**
 * A daily task whose work suspends; DailyTasksWorker calls runSuspend.
 */
interface SuspendDailyTask : DailyTask {
    suspend fun runSuspend(): Boolean

    override fun run(): Boolean = runBlocking { runSuspend() }
}
