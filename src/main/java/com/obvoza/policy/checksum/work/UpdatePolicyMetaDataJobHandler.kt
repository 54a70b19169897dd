package com.obvoza.policy.checksum.work

import com.gallarix.core.common.jobs.DailyTaskJobHandler
import policy.PolicyMetaDataReporter

class UpdatePolicyMetaDataJobHandler(task: PolicyMetaDataReporter) :
    DailyTaskJobHandler("UPDATE_POLICY_META_DATA_JOB", task)
