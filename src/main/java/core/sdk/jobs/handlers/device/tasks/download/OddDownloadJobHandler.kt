package core.sdk.jobs.handlers.device.tasks.download

import com.gallarix.core.common.jobs.UnavailableJobHandler

/** ODD_DOWNLOAD_JOB: no file of the program holds the on-device-detection download it runs. */
class OddDownloadJobHandler : UnavailableJobHandler("ODD_DOWNLOAD_JOB")
