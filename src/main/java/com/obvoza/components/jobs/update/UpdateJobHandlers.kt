package com.obvoza.components.jobs.update

import android.content.Context
import app.factories.AppVersionManager
import com.gallarix.core.common.jobs.IJobHandler
import com.obvoza.utils.PlayStoreAutoUpdateManager

/** APP_VERSION_CHECKER_JOB: the app version manager's upgrade check (runs the APP_VERSION task). */
class AppVersionCheckerJobHandler(private val appVersionManager: AppVersionManager) : IJobHandler {

    override fun getJobHandlerType(): String = "APP_VERSION_CHECKER_JOB"

    override fun executeJob(inputData: Map<String, Any>, context: Context): IJobHandler.JobHandlerResult {
        appVersionManager.runClientUpgradeCheck()
        return IJobHandler.JobHandlerResult.SUCCESS
    }
}

/** AUTO_UPDATE_SEEKING_JOB: turns on the Play Store auto-update seeking. */
class AutoUpdateSeekingJobHandler(private val playStoreAutoUpdateManager: PlayStoreAutoUpdateManager) : IJobHandler {

    override fun getJobHandlerType(): String = "AUTO_UPDATE_SEEKING_JOB"

    override fun executeJob(inputData: Map<String, Any>, context: Context): IJobHandler.JobHandlerResult {
        playStoreAutoUpdateManager.startSeeking()
        return IJobHandler.JobHandlerResult.SUCCESS
    }
}
