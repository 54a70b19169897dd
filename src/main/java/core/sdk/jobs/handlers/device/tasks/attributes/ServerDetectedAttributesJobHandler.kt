package core.sdk.jobs.handlers.device.tasks.attributes

import app.di.factory.ServerAttributesTask
import com.gallarix.core.common.jobs.DailyTaskJobHandler

class ServerDetectedAttributesJobHandler(task: ServerAttributesTask) :
    DailyTaskJobHandler("SERVER_DETECTED_ATTRIBUTES_JOB", task)
