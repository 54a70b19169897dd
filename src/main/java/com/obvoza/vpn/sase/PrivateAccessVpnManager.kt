/*
 * Derives a private-access state from the stored SASE and posture settings, the VPN permission
 * checker, network inspection, suspension, login and device risk, then pushes it to VpnSdk while a
 * WireGuard tunnel runs through UrlReputationSdk. setVpnPermissionChecker is the entry point: it
 * stores the checker, computes the state, starts the SDK when SASE is on and begins collecting
 * login changes. Settings, risk, permission and login events all lead into updateAccessState,
 * which rewrites the shared accessState field. connect hands the config to UrlReputationSdk with
 * vpnListener, whose callbacks start the tunnel and turn status reports into VPNState for the
 * current stateListener.
 */
package com.obvoza.vpn.sase

import android.content.Context
import app.control.P81Config
import app.control.VpnSdk
import app.control.VpnSdk.VpnController
import app.control.VpnSdk.VpnStateListener
import app.factory3.WgConfig
import app.logging.log
import app.logging.logError
import app.logging.logWarning
import app.log.LogCategory
import app.posture.risk.parseRiskLevel
import app.di.analysis.SaseLogsManager
import app.prefs2.AppSettings
import app.policy.VpnStatus
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.vpnsdk.model.SetupResult
import com.velrino.vpnsdk.model.TunnelInfo
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnSuspensionManager
import com.velrolio.sdk.states.VPNState
import com.gallarix.core.policy.enums.RiskLevel
import app.vpn.VpnEventListener
import app.vpn.VpnEventListener.VpnType
import java.net.InetSocketAddress
import java.net.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.sase.SaseAccessState
import app.sase.SuspendReason

/**
 * Acts as the SDK's VpnController; setupVpnSdk passes this instance inside P81Config, and connect,
 * disconnect and proxy are its side of that contract.
 */
class PrivateAccessVpnManager(
    private val context: Context,
    private val vpnSuspendUtils: VpnSuspensionManager,
    private val onpManager: OnpManager,
    private val saseLogsManager: SaseLogsManager,
    private val sbmPersistenceManager: AppSettings,
) : VpnController {

    /**
     * Starts false and is written only by the login collector, so until the first emission an
     * enabled SASE state is Suspended with USER_NOT_LOGGED_IN.
     */
    var userLoggedIn: Boolean = false
    /**
     * Stays Initial until updateAccessState first runs; setupVpnSdk reads it when its coroutine
     * runs.
     */
    private var accessState: SaseAccessState = SaseAccessState.Initial
    private var authStateListener: AuthStateListener? = null
    private var stateListener: VpnStateListener? = null
    private var vpnState: VPNState = VPNState.Unknown
    /**
     * Holds null until the first SASE setting change reaches onDataChanged;
     * setVpnPermissionChecker does not set it.
     */
    private val saseEnabledState = MutableStateFlow<Boolean?>(null)

    /**
     * While unset, checkVpnPermission returns false, so the state can never be Resumed.
     */
    private var vpnPermissionChecker: ((Boolean) -> Boolean)? = null

    /**
     * Main dispatcher keeps SDK start, stop and login handling on the main thread; SupervisorJob
     * stops one failed coroutine from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * accessState is read when the coroutine runs on the main thread (where the SDK adds its
     * process lifecycle observer), not when setupVpnSdk is called. Callers update it first so the
     * SDK starts with the current state.
     */
    fun setupVpnSdk() = scope.launch {
        VpnSdk.initialize(
            P81Config(
                this@PrivateAccessVpnManager,
                accessState
            )
        )
        VpnSdk.start()
    }

    /**
     * Stop runs before cleanup so the SDK is no longer running when its resources are released.
     * On the main thread, where the SDK removes its process lifecycle observer.
     */
    fun shutdownVpnSdk() = scope.launch {
        VpnSdk.stop()
        VpnSdk.cleanup()
    }

    fun updateAccessState() {
        // The !! below runs only when posture is enabled, so a null stored risk level throws only
        // in that case.
        val deviceRiskLevel = sbmPersistenceManager.getDeviceRiskLevel()
        // The device risk is only evaluated when the posture check is enabled
        val isBlockedByDeviceRisk = isPostureEnabled && isBlockedByDeviceRisk(RiskLevel.fromName(deviceRiskLevel!!.apiValue))

        // Non-forced check; it returns false when no checker has been set.
        val hasPermission = checkVpnPermission(false)
        val isInspectionEnabled = onpManager.isNetworkInspectionEnabled()
        val isVpnSuspensionActive = vpnSuspendUtils.isSuspensionActive

        // All five conditions must hold; any single failure leads to Suspended, provided SASE is
        // enabled.
        val isAccessResumed =
            hasPermission
                    && isInspectionEnabled
                    && !isVpnSuspensionActive
                    && userLoggedIn
                    && !isBlockedByDeviceRisk

        // Kept only so that a log line is written when the state actually changes.
        val oldAccessState = accessState

        // SASE being off overrides everything else, so the state stays Initial even when every
        // other check would pass.
        accessState = when {
            !isSaseEnabled -> {
                SaseAccessState.Initial
            }
            isAccessResumed -> {
                SaseAccessState.Resumed
            }
            else -> {
                SaseAccessState.Suspended(
                    when {
                        // The first failing check names the reason. For example, a user who is
                        // logged out and whose permission is revoked gets USER_NOT_LOGGED_IN. The
                        // error branch runs only if none of the five checks failed.
                        !userLoggedIn -> SuspendReason.USER_NOT_LOGGED_IN
                        !hasPermission -> SuspendReason.PERMISSION_REVOKED
                        !isInspectionEnabled -> SuspendReason.ONP_DISABLED
                        isVpnSuspensionActive -> SuspendReason.ONP_INACTIVE
                        isBlockedByDeviceRisk -> SuspendReason.HIGH_RISK
                        else -> error("Unexpected VPN suspension state")
                    }
                )
            }
        }
        if (oldAccessState != accessState) {
            log(
                LogCategory.ONP_PRIVATE_ACCESS_VPN,
                "Private access state changed to: $accessState"
            )
        }
    }

    /**
     * Only replaces the listener; the current vpnState is not sent to the new one.
     */
    override fun setStateListener(onChangeVpnStateListener: VpnStateListener?) {
        log(
            LogCategory.ONP_PRIVATE_ACCESS_VPN,
            "setOnChangeVpnStateListener called with: $onChangeVpnStateListener"
        )
        stateListener = onChangeVpnStateListener
    }

    /**
     * The setup result arrives later through vpnListener.onSetupResult, which calls startVpn on
     * SUCCESS, so the listener is stored first to receive failures.
     */
    override fun connect(config: WgConfig, onChangeVpnStateListener: VpnStateListener?) {
        log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "Setting up VPN with wg config")
        this.stateListener = onChangeVpnStateListener
        UrlReputationSdk.setupWG(
            context,
            config.quickConfig,
            config.fqdns,
            vpnListener
        )
    }


    fun checkVpnPermission(force: Boolean): Boolean {
        // Copies the property once so the null check and the invoke use the same function.
        val vpnPermissionChecker = vpnPermissionChecker
        return vpnPermissionChecker?.invoke(force) ?: false
    }

    /**
     * Called from onSetupResult once WireGuard setup reports SUCCESS.
     */
    fun startVpn() {
        log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "Starting VPN...")
        UrlReputationSdk.startWG()
    }

    /**
     * Also used by onDataChanged to drop the tunnel when SASE is turned off.
     */
    override fun disconnect() {
        log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "Stopping VPN...")
        UrlReputationSdk.stopWG()
    }

    fun describeStatus(): String {
        var status = ""
        // Two lines of text; the risk level prints as null when no value is stored.
        status += "Private Access VPN: [$isSaseEnabled]\n"
        status += "Posture enabled: [$isPostureEnabled], [${postureRiskLevel}]"
        return status
    }

    override val proxy: Proxy
        get() {
            // The port is queried on every access. A value of -1 means no port was reported, so
            // traffic goes direct; otherwise, for example, port 8080 gives an HTTP proxy at
            // localhost:8080.
            val port = UrlReputationSdk.getWireguardProxyPort()
            return if (port == -1) {
                logWarning(LogCategory.ONP_PRIVATE_ACCESS_VPN, "Failed to get WireGuard proxy port (-1)")
                Proxy.NO_PROXY
            } else {
                Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", port))
            }
        }

    /**
     * Raw stored string; parseRiskLevel converts it in isBlockedByDeviceRisk.
     */
    val postureRiskLevel: String?
        get() = sbmPersistenceManager.getString(AppSettings.StringSettingKey.HARMONY_SASE_POSTURE_RISK_LEVEL)

    fun getSaseEnabledStateFlow() =
        saseEnabledState.asStateFlow()

    /**
     * Recomputes first so that the pushed state reflects the current settings; login, risk,
     * permission and posture changes all call this.
     */
    fun applyAccessState() {
        updateAccessState()
        // Initial (SASE off) leaves the SDK untouched. Only Resumed and Suspended are pushed to
        // it.
        when (val accessState = accessState) {
            is SaseAccessState.Resumed -> {
                VpnSdk.onResume()
            }

            is SaseAccessState.Suspended -> {
                val reason = accessState.reason
                VpnSdk.suspendVpn(reason)
            }

            is SaseAccessState.Initial -> {
                //do nothing
            }
        }
    }

    /**
     * The checker is stored before updateAccessState so the permission check uses it. Each call
     * launches another login collector.
     */
    fun setVpnPermissionChecker(isVpnPermissionGranted: (Boolean) -> Boolean) {
        vpnPermissionChecker = isVpnPermissionGranted
        // The state is computed before setupVpnSdk so VpnSdkConfig gets it rather than the initial
        // Initial.
        updateAccessState()
        if (isSaseEnabled) {
            setupVpnSdk()
        }
        observeLoginStateChanges()
    }

    /**
     * changeSet holds setting keys; the SASE and posture branches can both run in one call.
     */
    fun onDataChanged(changeSet: Set<String>) {
        val hasSaseChanged = changeSet.contains(AppSettings.BooleanSettingKey.IS_SASE_ENABLED.key)
        val hasPostureChanged =
            changeSet.contains(AppSettings.StringSettingKey.HARMONY_SASE_POSTURE_RISK_LEVEL.key) || changeSet.contains(
                AppSettings.BooleanSettingKey.HARMONY_SASE_POSTURE_ENABLED.key
            )
        // Only updateAccessState runs here, not applyAccessState, so an enabled SDK gets the state
        // through P81Config; turning SASE off disconnects the tunnel, then stops and cleans up the
        // SDK.
        if (hasSaseChanged) {
            log(
                LogCategory.ONP_PRIVATE_ACCESS_VPN,
                "SASE DC changed | SASE: ${if (isSaseEnabled) "ENABLED" else "DISABLED"}"
            )
            updateAccessState()
            if (isSaseEnabled) {
                setupVpnSdk()
            } else {
                disconnect()
                shutdownVpnSdk()
            }
            // Published after setup or shutdown has been launched, not after it completes.
            saseEnabledState.value = isSaseEnabled
        }

        // When SASE and posture change together, the state is computed twice.
        if (hasPostureChanged) {
            log(
                LogCategory.ONP_PRIVATE_ACCESS_VPN,
                "SASE DC changed | Posture Check: ${if (isPostureEnabled) "ENABLED" else "DISABLED"}, Risk Level: ${postureRiskLevel}"
            )
            applyAccessState()
        }
    }

    /**
     * Returns false when SASE or posture is off, or when any exception is thrown, for example
     * while parsing the stored risk level.
     */
    fun isBlockedByDeviceRisk(deviceRisk: RiskLevel): Boolean {
        return try {
            if (!isSaseEnabled) {
                log(
                    LogCategory.ONP_PRIVATE_ACCESS_VPN,
                    "SASE disabled, ignoring threat list change"
                )
                return false
            }

            if (!isPostureEnabled) {
                log(
                    LogCategory.ONP_PRIVATE_ACCESS_VPN,
                    "Posture disabled, ignoring threat list change"
                )
                return false
            }

            val postureRisk =
                parseRiskLevel(postureRiskLevel)

            // Blocked when the device order is equal to or lower than the posture order: device 1
            // with posture 2 is blocked, device 3 with posture 2 is not, and equal orders are
            // blocked.
            val isBlocked = deviceRisk.order <= postureRisk.order
            log(
                LogCategory.ONP_PRIVATE_ACCESS_VPN,
                "Checking if blocked due to device risk [deviceRisk=$deviceRisk >= postureRisk=$postureRisk: $isBlocked]"
            )
            isBlocked
        } catch (e: Exception) {
            logError(
                LogCategory.ONP_PRIVATE_ACCESS_VPN,
                "Failed to check posture after threat list change",
                e
            )
            false
        }
    }


    /**
     * Passed to setupWG in connect; callbacks for types other than WireGuard are ignored by the
     * setup and status handlers.
     */
    private val vpnListener = object : VpnEventListener {
        // On success the tunnel is started; failures go straight to the listener as
        // ConnectionError without updating vpnState.
        override fun onSetupResult(type: VpnType, setupResult: SetupResult) {
            if (type == VpnType.WIREGUARD) {
                log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "onSetupResult: type=$type result=$setupResult")
                when (setupResult) {
                    SetupResult.SUCCESS -> startVpn()
                    SetupResult.CONFIGURATION_FAILED,
                    SetupResult.NEGOTIATION_FAILED,
                    SetupResult.SAVE_CONF_FAILED,
                    SetupResult.INTERNAL_ERROR,
                        -> stateListener?.onVpnStateChanged(VPNState.ConnectionError)
                }
            }
        }

        override fun onStatusResult(type: VpnType, status: VpnStatus) {
            if (type == VpnType.WIREGUARD) {
                log(
                    LogCategory.ONP_PRIVATE_ACCESS_VPN,
                    "onStatusResult: type=$type status=$status"
                )
                // Stored in vpnState and then forwarded; for example, NEED_LOGIN and
                // NOT_CONFIGURED both become ConnectionError.
                vpnState = when (status) {
                    VpnStatus.STARTED -> VPNState.Connected
                    VpnStatus.NOT_CONFIGURED,
                    VpnStatus.NOT_STARTED_LA,
                    VpnStatus.NEED_LOGIN,
                    VpnStatus.ERROR,
                        -> VPNState.ConnectionError

                    VpnStatus.CONNECTING -> VPNState.Connecting
                    VpnStatus.RECONNECTING -> VPNState.Reconnecting
                    VpnStatus.NOT_STARTED -> VPNState.Disconnected
                }
                stateListener?.onVpnStateChanged(vpnState)
            }
        }

        // Only logs; a failed start changes neither vpnState nor the listener.
        override fun onStartResult(
            type: VpnType,
            isSuccess: Boolean,
            error: VpnEventListener.VpnError
        ) {
            log(
                LogCategory.ONP_PRIVATE_ACCESS_VPN,
                "onStartResult: type=$type result=$isSuccess error=$error"
            )
            if (type == VpnType.WIREGUARD && !isSuccess) {
                log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "onStartResult: error=${error.name}")
            }
        }

        // This and the callbacks below only log.
        override fun onTemporaryDisconnected(type: VpnType) {
            log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "onTemporaryDisconnected: type=$type")
        }

        override fun onDisconnected(type: VpnType) {
            log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "onDisconnected: type=$type")
        }

        override fun onRevoked() {
            log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "onRevoked")
        }

        override fun onTrustFailed() {
            log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "onTrustFailed")
        }

        override fun onTunnelInfo(type: VpnType, success: Boolean, info: TunnelInfo?) {
            log(
                LogCategory.ONP_PRIVATE_ACCESS_VPN,
                "onTunnelInfo: type=$type success=$success info=$info"
            )
        }
    }

    /**
     * Read from settings on every access, as is isSaseEnabled, so two reads within one method can
     * differ if a setting changes in between.
     */
    val isPostureEnabled: Boolean
        get() = sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.HARMONY_SASE_POSTURE_ENABLED)

    /**
     * Only Resumed counts as active. Suspended and Initial both return false.
     */
    fun isVpnActive(): Boolean = accessState == SaseAccessState.Resumed

    val isSaseEnabled: Boolean
        get() = sbmPersistenceManager.getBoolean(AppSettings.BooleanSettingKey.IS_SASE_ENABLED)


    companion object

    /**
     * Runs in scope on the main thread; each emission updates userLoggedIn, applies the state and
     * only then notifies the auth listener, so that listener sees the new state.
     */
    private fun observeLoginStateChanges() {
        scope.launch {
            VpnSdk.observeLoggedIn().collect { isLoggedIn ->
                log(
                    LogCategory.ONP_PRIVATE_ACCESS_VPN,
                    "SASE user login state changed: logged ${if (isLoggedIn) "in" else "out"}"
                )
                this@PrivateAccessVpnManager.userLoggedIn = isLoggedIn
                applyAccessState()
                authStateListener?.onAuthStateChanged()
            }
        }
    }

    /**
     * The device risk level is read again inside updateAccessState.
     */
    fun onRiskChanged() {
        log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "Risk changed")
        applyAccessState()
    }

    /**
     * Only notifies the listener; neither vpnState nor accessState changes.
     */
    fun onInspectionStopped() {
        log(LogCategory.ONP_PRIVATE_ACCESS_VPN, "VPN inspection stopped, disconnect...")
        stateListener?.onVpnStateChanged(VPNState.Disconnected)
    }

    /**
     * permissionGranted is only logged; the state uses checkVpnPermission(false) instead.
     */
    fun onPermissionChanged(permissionGranted: Boolean) {
        log(
            LogCategory.ONP_PRIVATE_ACCESS_VPN,
            "Vpn profile permission changed, permissionGranted = $permissionGranted"
        )
        applyAccessState()
    }

    /**
     * A single listener, which each call replaces.
     */
    fun setAuthStateListener(authStateListener: AuthStateListener) {
        this.authStateListener = authStateListener
    }
}
