package com.obvoza.components.jobs.push

import com.gallarix.core.common.jobs.UnavailableJobHandler
import com.gallarix.core.common.jobs.WorkerJobHandler
import com.obvoza.common.push.PushRegistrationVerifierWorker
import com.obvoza.device.enterprise.ProfileUpdateWorker

class ProfileUpdateJobHandler : WorkerJobHandler("PROFILE_UPDATE_JOB", ProfileUpdateWorker::class.java)

class PushRegistrationVerifierJobHandler :
    WorkerJobHandler("PUSH_REGISTRATION_VERIFIER_JOB", PushRegistrationVerifierWorker::class.java)

/**
 * PUSH_HANDLER_JOB: nothing enqueues it, and no file says what push data it carries; pushes reach
 * the app through SBMFirebaseMessagingService.
 */
class SbmPushHandler : UnavailableJobHandler("PUSH_HANDLER_JOB")
