package com.obvoza.components.jobs.description

import app.descriptions.DescriptionsDownloadTask
import com.gallarix.core.common.jobs.DailyTaskJobHandler

class DescriptionDownloadJobHandler(task: DescriptionsDownloadTask) : DailyTaskJobHandler("DESCRIPTION_DOWNLOAD_JOB", task)
