package com.obvoza.components.jobs.version

import app.factories.AppVersionJob
import com.gallarix.core.common.jobs.DailyTaskJobHandler

class AppVersionJobHandler(task: AppVersionJob) : DailyTaskJobHandler("APP_VERSION_JOB", task)
