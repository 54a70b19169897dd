package com.obvoza.components.jobs.activation

import com.gallarix.core.common.jobs.UnavailableJobHandler

/*
 * The licence jobs: their checks stand in no file of the program. They are not written here: these
 * handlers fail, and nothing in their place passes a check.
 */

class AppActivationCheckerJobHandler : UnavailableJobHandler("APP_ACTIVATION_CHECKER_JOB")

class TrialWatchdogJobHandler : UnavailableJobHandler("TRIAL_WATCHDOG_JOB")
