package core.sdk.jobs.handlers.device.tasks.samples

import com.gallarix.core.common.jobs.UnavailableJobHandler

/** UPLOAD_SAMPLES_JOB: no file of the program holds the sample upload it runs. */
class UploadSamplesJobHandler : UnavailableJobHandler("UPLOAD_SAMPLES_JOB")
