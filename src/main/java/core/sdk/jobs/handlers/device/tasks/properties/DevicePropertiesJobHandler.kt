package core.sdk.jobs.handlers.device.tasks.properties

import com.gallarix.core.common.jobs.WorkerJobHandler
import com.gallarix.core.device.properties.DevicePropertiesWorker

class DevicePropertiesJobHandler : WorkerJobHandler("DEVICE_PROPERTIES_JOB", DevicePropertiesWorker::class.java)
