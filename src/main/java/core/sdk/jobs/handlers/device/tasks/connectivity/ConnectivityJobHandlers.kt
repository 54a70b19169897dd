package core.sdk.jobs.handlers.device.tasks.connectivity

import com.gallarix.core.common.jobs.UnavailableJobHandler

/** CONNECTIVITY_JOB: no file of the program holds its work. */
class ConnectivityJobHandler : UnavailableJobHandler("CONNECTIVITY_JOB")

/**
 * CONNECTIVITY_CHANGE_JOB: NetworkChangeBulkDetector enqueues it with no data, and the program's
 * network.change.NetworkChangeHandler needs the previous and current network types it lacks.
 */
class ConnectivityChangeJobHandler : UnavailableJobHandler("CONNECTIVITY_CHANGE_JOB")
