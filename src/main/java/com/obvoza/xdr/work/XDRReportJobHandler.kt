/*
 * Runs queued XDR report jobs by dispatching on a mode stored in a plain input map. The companion
 * builds those maps, and executeJob reads the same string keys back, so key names and value types
 * must match on both sides. An ingest job calls runIngestion, and an app-change job passes the
 * timestamp, package action and package name to reportAppChange.
 */
package com.obvoza.xdr.work

import android.content.Context

import androidx.annotation.Keep

import app.xdr.XdrReporter
import app.wellaren.PackageAction
import com.gallarix.core.common.jobs.IJobHandler
import com.gallarix.core.common.logging.Logger2

import javax.inject.Inject

internal class XDRReportJobHandler @Inject constructor(
    private val xdrManager: XdrReporter
) : IJobHandler {

    @Keep
    enum class Mode {
        INGEST,
        APP_CHANGE
    }

    companion object InputFactory {

        fun createAppChangeInput(
            appAction: PackageAction,
            appPackageName: String
        ): Map<String, Any> =
            mapOf(
                "mode" to Mode.APP_CHANGE.name,
                "app_action" to appAction.name,
                "app_package_name" to appPackageName,
                // seconds since epoch
                "timestamp" to System.currentTimeMillis() / 1000
            )

        fun createIngestInput(): Map<String, Any> =
            mapOf("mode" to Mode.INGEST.name)
    }

    override fun getJobHandlerType(): String = "XDR_REPORT_JOB"

    override fun executeJob(
        inputData: Map<String, Any>,
        context: Context
    ): IJobHandler.JobHandlerResult = try {
        Logger2.info("Executing xdr report job [inputData=$inputData]")
        // A missing or mistyped entry, such as an absent mode or a timestamp that is not a Long,
        // throws here and ends as FAILURE.
        when (Mode.valueOf(inputData["mode"] as String)) {
            Mode.INGEST -> xdrManager.runIngestion()
            Mode.APP_CHANGE -> xdrManager.reportAppChange(
                inputData["timestamp"] as Long,
                PackageAction.valueOf(inputData["app_action"] as String),
                inputData["app_package_name"] as String
            )
        }
        IJobHandler.JobHandlerResult.SUCCESS
    } catch (ex: Exception) {
        Logger2.error("Failed to execute xdr report job", ex)
        IJobHandler.JobHandlerResult.FAILURE
    }
}
