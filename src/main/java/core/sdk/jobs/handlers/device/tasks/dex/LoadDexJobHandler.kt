package core.sdk.jobs.handlers.device.tasks.dex

import com.gallarix.core.common.jobs.UnavailableJobHandler

/** LOAD_DEX_JOB: no file of the program says which dex the job loads. */
class LoadDexJobHandler : UnavailableJobHandler("LOAD_DEX_JOB")
