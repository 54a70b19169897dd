/*
 * Keeps a SASE connection in line with policy, device risk and the SDK's reported status, and
 * publishes the result as a single SaseState flow. Status comes from SaseFacade and from
 * callbacks, and is mapped through toSaseState. That mapping lets the disabled setting, posture
 * blocking and the ONP filter state override whatever the SDK reports. Posture is recomputed from
 * the stored device risk and each vendor's threshold, and any change to it triggers validateState.
 * The work done by initialize, validateState and the login continuations runs on a private scope,
 * one block at a time, under stateMutex.
 */
package com.obvoza.vpn.sase

import android.app.Activity
import android.security.KeyChain
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logError
import app.logging.logException
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import app.prefs2.AppSettings.BooleanSettingKey.ONP_SASE_ALWAYS_ON
import app.prefs2.AppSettings.BooleanSettingKey.ONP_SASE_ENABLED
import app.prefs2.AppSettings.StringSettingKey.ONP_SASE_USER_CERT_ALIAS
import app.proxy.SaseFacade
import app.proxy.SaseFacade.SaseError.BadCredentials
import app.proxy.SaseFacade.SaseError.CertificateNotFound
import app.proxy.SaseFacade.SaseError.ConfigurationError
import app.proxy.SaseFacade.SaseError.ConnectivityIssues
import app.proxy.SaseFacade.SaseError.LoginCanceled
import app.proxy.SaseFacade.SaseError.LoginFailed
import app.proxy.SaseFacade.SaseError.NoError
import app.proxy.SaseFacade.SaseError.ServiceUnavailable
import app.proxy.SaseFacade.SaseError.ServiceUnreachable
import app.proxy.SaseFacade.SaseStatus.CONNECTING
import app.proxy.SaseFacade.SaseStatus.ERROR
import app.proxy.SaseFacade.SaseStatus.NOT_STARTED
import app.proxy.SaseFacade.SaseStatus.STARTED
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.model.Policy
import com.obvoza.vpn.OnpManager
import com.gallarix.core.policy.enums.RiskLevel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OnpSaseManager(
    private val sbmPersistenceManager: AppSettings,
    private val onpManager: OnpManager
) {
    /**
     * SupervisorJob keeps one failed launched block from cancelling the scope, so later
     * initialize, login or validateState calls can still run.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val stateMutex = Mutex()
    /**
     * Starts as Disabled, and initialize treats that value as meaning the status has not been
     * synced yet.
     */
    private val state = MutableStateFlow<SaseState>(SaseState.Disabled)

    /**
     * Queries only the first vendor in the policy, whatever its type. With no vendors it reports
     * NOT_STARTED with NoError, which toSaseState turns into Idle unless one of its overrides
     * applies first.
     */
    private fun fetchStatus(): Pair<SaseFacade.SaseStatus, SaseFacade.SaseError> {
        logInfo(LogCategory.ONP_SASE, "calling get status")
        val vendor = getVendors().firstOrNull() ?: return Pair(NOT_STARTED, NoError)
        val status = SaseFacade.getVendorState(vendor.vendorId)
        return Pair(status.first, status.second)
    }

    /**
     * Volatile because it is written from scope coroutines and from policy callbacks, and read by
     * connect on whatever thread calls it.
     */
    @Volatile
    private var postureBlocked: Boolean = false

    /**
     * Does nothing while disabled. Otherwise it computes posture first, so the status mapping
     * already sees the right postureBlocked value.
     */
    fun initialize() {
        if (!isEnabled()) return
        scope.launch {
            stateMutex.withLock {
                logDebug(LogCategory.ONP_SASE, "initializing, enabled=${isEnabled()}, alwaysOn=${isAlwaysOn()}")
                calculatePosture()
                // Skips the sync if a callback or another path has already moved the state away
                // from its initial Disabled value.
                if (state.value == SaseState.Disabled) {
                    logInfo(LogCategory.ONP_SASE, "initializing, syncing status")
                    updateState(fetchStatus().toSaseState())
                }
            }
        }
    }

    /**
     * onError is called at once if no mTlsSCEP vendor exists. Otherwise it is only called from the
     * KeyChain callback, and only when no alias comes back.
     */
    fun login(activity: Activity, onError: (SaseFailureReason) -> Unit) {
        val vendor = getVendors().firstOrNull {
            it.type == Policy.VendorType.mTlsSCEP
        }
        if (vendor == null) {
            logError(LogCategory.ONP_SASE, "can't find tls-scep vendor")
            onError(SaseFailureReason.VendorMissing)
            return;
        }

        // The vendor's host, port and alias are passed as hints, so the system chooser can
        // preselect the vendor's alias; key types and issuers are left unrestricted.
        KeyChain.choosePrivateKeyAlias(
            activity, { alias ->
                if (!alias.isNullOrEmpty()) {
                    // If the user picked a certificate other than the vendor's alias, that choice
                    // is stored and the policy is updated before the status fetch and connect, so
                    // the connection uses the chosen alias.
                    if (alias != vendor.alias) {
                        logInfo(LogCategory.ONP_SASE, "login: alias differs from MDM hint — persisting user alias")
                        sbmPersistenceManager.putString(ONP_SASE_USER_CERT_ALIAS, alias)
                        scope.launch {
                            onpManager.updatePolicy()
                            stateMutex.withLock {
                                updateState(fetchStatus().toSaseState())
                                connect("login")
                            }
                        }
                        return@choosePrivateKeyAlias
                    }
                    logInfo(LogCategory.ONP_SASE, "login: keychain access granted, connecting")
                    scope.launch {
                        stateMutex.withLock {
                            updateState(fetchStatus().toSaseState())
                            connect("login")
                        }
                    }
                } else {
                    logInfo(LogCategory.ONP_SASE, "login: user denied or no key installed")
                    onError(SaseFailureReason.LoginCanceled)
                }
            }, null, null, vendor.host, vendor.port, vendor.alias
        )
    }

    /**
     * Runs synchronously on the caller's thread and outside stateMutex.
     */
    fun refreshState() {
        updateState(fetchStatus().toSaseState())
    }

    /**
     * Applies a connection status change reported for a vendor.
     */
    fun onStatusChanged(
        vendorID: String?,
        saseType: Policy.ProxyType?,
        saseStatus: SaseFacade.SaseStatus,
        saseError: SaseFacade.SaseError
    ) {
        logInfo(
            LogCategory.ONP_SASE,
            "status changed vendor:[$vendorID] type:[$saseType] status:[$saseStatus] error:[$saseError]"
        )
        // The reported pair still goes through toSaseState. For example, STARTED arriving while
        // posture is blocked is published as PostureBlocked, not Connected.
        updateState(Pair(saseStatus, saseError).toSaseState())
    }

    /**
     * Only transitions to off act here: turning the feature or always-on off disconnects, while
     * turning either on does not connect from this method.
     */
    fun onPolicyChanged(changeSet: Set<String>) {
        if (isEnabled()) {
            calculatePosture()
        }
        val enabledChanged = changeSet.contains(ONP_SASE_ENABLED.key)
        val alwaysOnChanged = changeSet.contains(ONP_SASE_ALWAYS_ON.key)
        if (enabledChanged) {
            logInfo(LogCategory.ONP_SASE, "ONP SASE policy changed to: [${isEnabled()}]")
            if (!isEnabled()) {
                disconnect("plc")
            }
        }
        if (alwaysOnChanged) {
            logInfo(LogCategory.ONP_SASE, "always-on changed to [${isAlwaysOn()}]")
            if (!isAlwaysOn()) {
                disconnect("plc")
            }
        }
    }

    /**
     * A device risk of NN never blocks. Otherwise the device is blocked when any vendor whose
     * threshold is not NN satisfies deviceRisk.atLeast(threshold). An empty vendor list therefore
     * leaves it unblocked.
     */
    private fun calculatePosture() {
        val deviceRisk = sbmPersistenceManager.getThreatsRiskLevel()
        logInfo(LogCategory.ONP_SASE, "calculating posture risk: [$deviceRisk] vendors: [${getVendors().size}]")
        if (deviceRisk == RiskLevel.NN) {
            logDebug(LogCategory.ONP_SASE, "device risk is NN — posture check skipped")
            setPostureBlocked(false)
            return
        }
        val shouldBlock = getVendors().any { vendor ->
            val threshold = vendor.postureRiskLevel.toRiskLevel()
            logInfo(LogCategory.ONP_SASE, "vendor [${vendor.vendorId}] postureRiskLevel=[${vendor.postureRiskLevel}] → threshold=[${threshold}]")
            if (threshold == RiskLevel.NN) {
                logDebug(LogCategory.ONP_SASE, "vendor [${vendor.vendorId}] threshold is NN — skipping")
                false
            } else {
                deviceRisk.atLeast(threshold)
            }
        }
        setPostureBlocked(shouldBlock)
    }

    /**
     * The when covers every PostureRiskLevel case, and None maps to NN, which calculatePosture
     * treats as "no threshold".
     */
    fun Policy.PostureRiskLevel.toRiskLevel(): RiskLevel = when (this) {
        Policy.PostureRiskLevel.High -> RiskLevel.HI
        Policy.PostureRiskLevel.Medium -> RiskLevel.MD
        Policy.PostureRiskLevel.Low -> RiskLevel.LW
        Policy.PostureRiskLevel.None -> RiskLevel.NN
    }

    /**
     * Only a real change launches validateState. Because validateState calls calculatePosture
     * again, which finds the same value, this does not loop.
     */
    fun setPostureBlocked(value: Boolean) {
        if (postureBlocked != value) {
            postureBlocked = value
            logInfo(LogCategory.ONP_SASE, "posture blocked changed: $value")
            validateState()
        }
    }

    /**
     * Launched instead of run inline because it is reached from calculatePosture while stateMutex
     * is already held; Mutex is not reentrant, so the new coroutine simply waits for the current
     * holder to finish.
     */
    fun validateState() {
        scope.launch {
            stateMutex.withLock {
                logDebug(LogCategory.ONP_SASE, "validating enabled=[${isEnabled()}]")
                if (isEnabled()) {
                    calculatePosture()
                    val status = fetchStatus()
                    // The mapped state already reads PostureBlocked when blocked; the explicit
                    // assignment below repeats it right before disconnect.
                    updateState(status.toSaseState())
                    if (postureBlocked) {
                        logWarning(LogCategory.ONP_SASE, "blocked by posture")
                        state.value = SaseState.PostureBlocked
                        disconnect("posture")
                    } else if (isAlwaysOn()) {
                        connect("validate")
                    }
                }
            }
        }
    }

    fun isEnabled() = sbmPersistenceManager.getBoolean(ONP_SASE_ENABLED)

    fun isAlwaysOn() = sbmPersistenceManager.getBoolean(ONP_SASE_ALWAYS_ON)

    fun observeState(): StateFlow<SaseState> = state.asStateFlow()

    /**
     * Gives a human-readable snapshot of the settings and posture flag for diagnostics; it does
     * not include the current state.
     */
    fun describe(): String {
        return "Enabled: [${isEnabled()}]\nAlways on: [${isAlwaysOn()}]\nPosture: [${postureBlocked}]"
    }

    /**
     * The guards run in a fixed order: disabled, then posture, then login required, then already
     * connecting or connected. Only the disabled guard changes state. Any exception is logged and
     * swallowed.
     */
    fun connect(tag: String) {
        try {
            logInfo(LogCategory.ONP_SASE, "connect called by: $tag")
            if (!isEnabled()) {
                logWarning(LogCategory.ONP_SASE, "connect called while disabled, ignoring")
                updateState(SaseState.Disabled)
                return
            }
            if (postureBlocked) {
                logWarning(LogCategory.ONP_SASE, "connection blocked by posture")
                return
            }
            if (state.value is SaseState.LoginRequired) {
                logInfo(LogCategory.ONP_SASE, "cannot connect since login required")
                return
            }
            if (state.value is SaseState.Connecting || state.value is SaseState.Connected) {
                logInfo(LogCategory.ONP_SASE, "already connecting or connected")
                return
            }
            logInfo(LogCategory.ONP_SASE, "calling start")
            val status = UrlReputationSdk.SASEStart()
            logInfo(LogCategory.ONP_SASE, "start result: $status")
            // An ERROR result leaves the state untouched. Any other result is mapped with NoError,
            // so STARTED becomes Connected(isAlwaysOn()) when enabled, unblocked and filtering.
            if (status != ERROR) {
                updateState(Pair(status, NoError).toSaseState())
            }
        } catch (e: Exception) {
            logException(LogCategory.ONP_SASE, "error while starting vpn", e)
            return
        }
    }

    fun disconnect(tag: String) {
        try {
            logInfo(LogCategory.ONP_SASE, "disconnect called by: $tag")
            // While already Disconnecting, SASEStop is not called a second time.
            if (state.value is SaseState.Disconnecting) {
                // already disconnecting, don't call stop again
            } else {
                // Sets Disabled but still goes on to stop the SDK. A non-ERROR stop result maps
                // back to Disabled anyway, because toSaseState checks the enabled setting first.
                if (!isEnabled()) {
                    logWarning(LogCategory.ONP_SASE, "disconnect while disabled, forcing Disabled state")
                    updateState(SaseState.Disabled)
                }
                logInfo(LogCategory.ONP_SASE, "calling stop")
                val status = UrlReputationSdk.SASEStop()
                logInfo(LogCategory.ONP_SASE, "stop result: $status")
                if (status != ERROR) {
                    updateState(Pair(status, NoError).toSaseState())
                }
            }
        } catch (e: Exception) {
            logException(LogCategory.ONP_SASE, "error while stopping vpn", e)
            return
        }
    }

    private fun updateState(saseState: SaseState) {
        logInfo(LogCategory.ONP_SASE, "update state to: [${saseState}]")
        state.value = saseState
    }

    /**
     * Re-reads the SDK policy on every call and treats a missing policy as having no vendors.
     */
    fun getVendors() : List<Policy.VendorConfig> {
        return UrlReputationSdk.getPolicy()?.vendors ?: emptyList()
    }

    /**
     * Map a (SaseStatus, SaseError) pair from the SDK to a [SaseState].
     */
    private fun Pair<SaseFacade.SaseStatus, SaseFacade.SaseError>.toSaseState(): SaseState {
        if (!isEnabled()) return SaseState.Disabled
        if (postureBlocked) return SaseState.PostureBlocked
        if (!onpManager.observeFilterState().value.isFiltering) return SaseState.ErrorNoOnp
        val (status, error) = this
        return when (status) {
            NOT_STARTED -> SaseState.Idle
            CONNECTING -> SaseState.Connecting
            STARTED -> SaseState.Connected(isAlwaysOn())
            ERROR -> when (error) {
                CertificateNotFound, BadCredentials, LoginFailed, LoginCanceled -> SaseState.LoginRequired
                ServiceUnreachable, ServiceUnavailable, ConnectivityIssues -> SaseState.Error(false)
                ConfigurationError -> SaseState.Error(true)
                NoError -> SaseState.Error(false)
            }
        }
    }
}
