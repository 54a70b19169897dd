package com.obvoza.components.jobs.ato

import com.gallarix.core.common.jobs.UnavailableJobHandler

/*
 * The account-takeover jobs: their work stands in no file that builds (account_takeover's
 * ATOChallengeExpirationWorker needs an AtoChallengeDataManager that stands nowhere; nothing holds
 * the threat-factor update).
 */

class AtoChallengeExpirationJobHandler : UnavailableJobHandler("ATO_CHALLENGE_EXPIRATION_JOB")

class AtoUpdateThreatFactorsJobHandler : UnavailableJobHandler("ATO_UPDATE_THREAT_FACTORS_JOB")
