package com.obvoza.components.jobs.vpn

import com.gallarix.core.common.jobs.UnavailableJobHandler
import com.gallarix.core.common.jobs.WorkerJobHandler
import com.obvoza.vpn.work.AutoSuspendVpnWorker
import com.obvoza.vpn.work.VpnActivationWorker
import com.obvoza.vpn.work.VpnSuspensionAbuseWorker

class AutoSuspendVpnJobHandler : WorkerJobHandler("AUTO_SUSPEND_VPN_JOB", AutoSuspendVpnWorker::class.java)

class VpnActivationJobHandler : WorkerJobHandler("VPN_ACTIVATION_JOB", VpnActivationWorker::class.java)

class VpnSuspensionAbuseJobHandler :
    WorkerJobHandler("VPN_SUSPENSION_ABUSE_JOB", VpnSuspensionAbuseWorker::class.java)

/*
 * The two VPN validations: ONP_MITM_VALIDATION_JOB's work is MitmMitigationVpnManager.validate, in a
 * file that stays out of the build (its VPN feature base stands nowhere); no file holds
 * VPN_VALIDATION_JOB's.
 */

class OnpMitmVpnValidationJobHandler : UnavailableJobHandler("ONP_MITM_VALIDATION_JOB")

class VpnValidationJobHandler : UnavailableJobHandler("VPN_VALIDATION_JOB")
