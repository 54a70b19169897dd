package dailytask

/**
 * A job that DailyTasksWorker runs once a day, or on demand under its tag.
 */
interface DailyTask {
    /** The tag a caller hands to DailyTasksScheduler to run this task alone. */
    fun getTag(): String

    /** @return whether the task succeeded; a failed task is scheduled again */
    fun run(): Boolean
}
