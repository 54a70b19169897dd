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

/* The two VPN validations: no file of the program holds what they validate. */

class OnpMitmVpnValidationJobHandler : UnavailableJobHandler("ONP_MITM_VALIDATION_JOB")

class VpnValidationJobHandler : UnavailableJobHandler("VPN_VALIDATION_JOB")
