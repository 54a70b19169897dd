/*
 * Drives the registration screen. It picks how the device should register, runs that flow and
 * publishes the result as a RegistrationUiState the screen renders. initialize loads gateways,
 * applies the current service status and listens for later ones, then picks the registration path
 * from the launch intent or from external sources. Each path ends in handleConsentPage, which
 * either shows the server's consent page or starts registration directly. One-off navigation
 * requests go to the screen through the events flow. registrationType is shared mutable state:
 * each path overwrites it, and onRetry, onGatewayReady and quitConsent read it back to know which
 * flow to continue.
 */
package registration.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.errors.MessageRuntimeException
import app.log.AppLogger
import app.log.LogCategory
import app.logging.LogCollector
import app.logging.logError
import app.logging.logInfo
import app.logging.logWarn
import app.prefs2.AppSettings
import app.registration.MarketReferrer
import app.registration.RegistrationManager
import app.registration.RegistrationManager2
import app.resources2.StringResourceIds
import app.scan.RegistrationController
import app.theme2.getComponentFromViewModel
import ae.cytalor.DeviceManagementCoordinator
import ae.cytalor.DeviceManagementInfo
import com.obvoza.common.utils.OnBoardingChecker
import com.obvoza.common.utils.analytics.SBMAnalyticsItem
import com.obvoza.common.utils.analytics.SBMAnalyticsRecorder
import com.obvoza.registration.GatewayLookupResult
import com.obvoza.registration.Gateway
import com.obvoza.registration.GwRepository
import com.obvoza.registration.model.RegistrationStatus
import com.obvoza.registration.model.RegistrationType
import com.obvoza.registration.model.RegistrationType.AE_BY_WORK_PROFILE
import com.obvoza.registration.model.RegistrationType.BY_IDENTIFIERS
import com.obvoza.registration.model.RegistrationType.CODE
import com.obvoza.registration.model.RegistrationType.GOOGLE_EMM
import com.obvoza.registration.model.RegistrationType.INTUNE_SDK
import registration.DialogState
import registration.RegistrationRequest
import registration.RegistrationStep
import registration.RegistrationUiState
import registration.RegistrationView
import registration2.DeviceIdentifiers
import registration2.GoogleRegistrationResult
import registration2.GoogleSignInHelper
import registration2.IntuneRegistrationManager
import registration2.IntuneRegistrationResult
import registration2.ReferrerParser
import registration2.RegistrationErrorMapper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegistrationViewModel(application: Application) : AndroidViewModel(application), RegistrationEvents {

    /**
     * Single source of screen state: view chooses the main content and dialog holds an overlay.
     * Updates come from the main thread and from IO coroutines, so every change goes through
     * update, which applies the copy atomically.
     */
    val uiState: MutableStateFlow<RegistrationUiState> = MutableStateFlow(RegistrationUiState())

    val uiStateFlow: StateFlow<RegistrationUiState>
        get() = uiState

    @Inject
    lateinit var registrationManager: RegistrationManager

    @Inject
    lateinit var serverManager: RegistrationController

    @Inject
    lateinit var appPolicyManager: DeviceManagementInfo

    @Inject
    lateinit var sbmPersistenceManager: AppSettings

    @Inject
    lateinit var intuneUtils: IntuneRegistrationManager

    @Inject
    lateinit var registrationErrorUtils: RegistrationErrorMapper

    @Inject
    lateinit var crossProfileUiUtils: DeviceManagementCoordinator

    @Inject
    lateinit var marketReferrer: MarketReferrer

    @Inject
    lateinit var permissionsUtils: OnBoardingChecker

    @Inject
    lateinit var registrationUtils: DeviceIdentifiers

    @Inject
    lateinit var referrerUtils: ReferrerParser

    @Inject
    lateinit var googleEmmUtils: GoogleSignInHelper

    @Inject
    lateinit var logsManager: LogCollector

    @Inject
    lateinit var sbmAnalyticsEventManager: SBMAnalyticsRecorder

    @Inject
    lateinit var gwRepository: GwRepository

    @Inject
    lateinit var registrator: RegistrationManager2

    /**
     * The flow currently in progress. Error handling, retry, gateway selection and consent
     * rejection all reuse it, so any new entry point must set it before it calls handleConsentPage
     * or handleRegistrationError.
     */
    var registrationType: RegistrationType = RegistrationType.BY_IDENTIFIERS

    /**
     * One-shot requests the screen must act on, such as opening sign-in, the scanner or the next
     * activity. The flow is created with no replay, so a request emitted while nothing is
     * collecting is not kept.
     */
    val events = MutableSharedFlow<RegistrationRequest>()

    init {
        // Fills the injected fields. Any method that reads them depends on this having run, which
        // is why it sits in the constructor.
        getComponentFromViewModel().inject(this)
    }

    /**
     * Decides which registration path to start. It does nothing if the device is already
     * registered. It also does nothing unless the screen is still in the Loading view at step
     * LOADING, which keeps it from starting a second flow.
     */
    private suspend fun checkRegistrationTypeAndRegister(activity: AppCompatActivity) {
        if (registrationManager.isRegistered()) {
            logWarn(LogCategory.REGISTRATION, "registration is already in progress")
            return
        }
        if (uiState.value.view.let { it !is RegistrationView.Loading || it.step != RegistrationStep.LOADING }) {
            logWarn(LogCategory.REGISTRATION, "registration is already in progress")
            return
        }
        val intent: Intent? = activity.intent
        val action = intent?.action
        AppLogger.error(LogCategory.REGISTRATION, "SBM is ready for registration...")

        // A deeplink launch always registers by code from the link's query and bypasses the
        // external-parameter probing below.
        if (action == ACTION_DEEPLINK) {
            this.registerFromLink(registrationUtils.extractQueryFromDeeplink(activity.intent.data))
            // Replaces the consumed link data on the activity's intent once it has been handed to
            // registerFromLink.
            activity.intent.data = Uri.parse("")
        } else {
            // The probe returns the first source that applies. INTUNE_SDK and BY_IDENTIFIERS each
            // need an extra step first, an Intune login or a phone-permission check. Every other
            // type, for example CODE found in the referrer, goes straight to consent.
            when (val regType = getRegistrationTypeFromExternalParams()) {
                INTUNE_SDK -> {
                    AppLogger.error(LogCategory.REGISTRATION, "Starting intune registration")
                    loginWithIntune(activity)
                }

                BY_IDENTIFIERS -> {
                    requestPhoneStatePermission()
                }

                else -> {
                    handleConsentPage(regType)
                }
            }
        }
    }

    override fun onGoogleSignInClick() {
        addLoginButtonAnalytics("google")
        reportEvent(RegistrationRequest.GoogleSignIn)
    }

    /**
     * Returns whatever switchProfile reports and changes no screen state itself.
     */
    fun registerByWorkProfile(): Boolean {
        logInfo(LogCategory.REGISTRATION, "Trying to register by work profile")
        return crossProfileUiUtils.switchProfile()
    }

    /**
     * Shows the rejected view at once, then tells the registrator on IO that consent was refused,
     * using the same type, key and zero-touch arguments as the consent fetch. A failure there is
     * only logged, and the view stays ConsentRejected.
     */
    fun quitConsent() {
        logInfo(LogCategory.REGISTRATION, "User did not approve consent")
        uiState.update { it.copy(view = RegistrationView.ConsentRejected) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only code registration sends the stored registration id as the server key. Every
                // other type passes null.
                val serverKey =
                    if (registrationType == RegistrationType.CODE)
                        sbmPersistenceManager.getString(AppSettings.StringSettingKey.REGISTRATION_ID) else null

                val isZeroTouch = registrationManager.isZeroTouch()
                registrator.register(registrationType, serverKey, isZeroTouch, isConsentRejected = true)
            } catch (e: Exception) {
                logError(LogCategory.REGISTRATION, "Failed to quit consent", e)
            }
        }
    }

    /**
     * Order matters here. Gateways must be in state before any gateway dialog can show. The
     * initial status can move the view to a Loading step, and checkRegistrationTypeAndRegister
     * proceeds only from Loading at step LOADING.
     */
    fun initialize(activity: AppCompatActivity) {
        viewModelScope.launch {
            uiState.update { state -> state.copy(gatewaysList = gwRepository.loadGateways()) }
            setInitialStatus()
            checkRegistrationTypeAndRegister(activity)
        }
    }

    /**
     * Applies the status the manager already holds, then subscribes to later changes. Both go
     * through handleRegistrationStatus, and onCleared drops the subscription.
     */
    private fun setInitialStatus() {
        val status = registrationManager.getStatus()
        logInfo(LogCategory.REGISTRATION, "Setting initial status: [$status]")
        handleRegistrationStatus(status)
        registrationManager.setRegistrationListener { handleRegistrationStatus(it) }
    }

    /**
     * Maps a service status onto the screen. InProgress shows its step as a Loading view. A failed
     * Finished status goes to error handling. A successful one emits a request for onboarding or
     * the main activity, depending on shouldShowOnboarding. Any other status leaves the state
     * alone.
     */
    fun handleRegistrationStatus(status: RegistrationStatus) {
        AppLogger.error(LogCategory.REGISTRATION, "received new service status: [$status]")
        when (status) {
            is RegistrationStatus.InProgress -> {
                setRegistrationStep(status.step)
            }

            is RegistrationStatus.Finished -> {
                if (!status.isSuccessful) {
                    // A failed Finished status is expected to carry an exception. The non-null
                    // assertion throws if it does not.
                    handleRegistrationError(status.type, status.exception!!)
                } else if (registrationManager.shouldShowOnboarding()) {
                    reportEvent(RegistrationRequest.OpenOnBoardingRequest)
                } else {
                    reportEvent(RegistrationRequest.OpenMainActivityRequest)
                }
            }

            else -> {}
        }
    }

    /**
     * Registers by code from deeplink or QR query data. The key is read back from settings after
     * handleReferrer runs. Both an empty link and an empty stored key end in a CODE error dialog,
     * because shouldShowRegistrationError always returns true for CODE.
     */
    fun registerFromLink(resource: String?) {
        this.registrationType = CODE
        val regType = registrationType

        try {
            if (resource.isNullOrEmpty())
                throw IllegalArgumentException("Empty link data")

            referrerUtils.handleReferrer(resource)

            val activationKey = sbmPersistenceManager.getString(AppSettings.StringSettingKey.REGISTRATION_ID)
            if (activationKey.isNullOrEmpty())
                throw IllegalArgumentException("Invalid link data")

            // A null server is passed, so only the activation code is set here.
            registrationManager.setServerAndCode(null, activationKey)

            handleConsentPage(regType)
        } catch (ex: Exception) {
            handleRegistrationError(CODE, ex)
        }
    }

    fun handleIntuneSignIn(activity: AppCompatActivity) {
        logInfo(LogCategory.REGISTRATION, "Login with Intune")
        viewModelScope.launch {
            loginWithIntune(activity)
            // Analytics is recorded only after the whole login flow has returned, including any
            // gateway lookup.
            addLoginButtonAnalytics("microsoft")
        }
    }

    /**
     * Will handle response from IntuneRegistrationManager.authenticate method with [IntuneRegistrationResult]
     *
     */
    private suspend fun loginWithIntune(activity: AppCompatActivity) {
        // Set first, so that a later dialog, retry or region-selector choice continues as Intune.
        this.registrationType = INTUNE_SDK

        // authenticate runs on IO. The result is then handled back on the calling dispatcher,
        // where the state updates happen.
        when (val intuneResponse = withContext(Dispatchers.IO) { intuneUtils.authenticate(activity) }) {
            is IntuneRegistrationResult.Canceled -> {
                AppLogger.warn(LogCategory.REGISTRATION, "User canceled Intune SDK registration")
                // A cancelled login returns to the plain registration view with no dialog.
                showDialog()
            }

            is IntuneRegistrationResult.Success -> {
                AppLogger.error(LogCategory.REGISTRATION, "Intune login succeed")
                registrationManager.setMdmUuid(intuneResponse.mdmUuid)

                // The tenant id picks the gateway. A found address is stored as SERVER before
                // consent. A tenant that is not onboarded opens the region selector, whose choice
                // comes back through onGatewayReady.
                val result = gwRepository.discoverGatewayForTid(intuneResponse.tenantId)
                when (result) {
                    is GatewayLookupResult.Found -> {
                        sbmPersistenceManager.putString(AppSettings.StringSettingKey.SERVER, result.address)
                        handleConsentPage(INTUNE_SDK)
                    }

                    is GatewayLookupResult.NotOnboarded -> {
                        AppLogger.warn(LogCategory.REGISTRATION, "Tenant not onboarded, showing region selector")
                        showDialog(DialogState.RegionSelector)
                    }

                    is GatewayLookupResult.Error -> {
                        AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "Gateway lookup failed", result.exception)
                        handleRegistrationError(INTUNE_SDK, result.exception)
                    }
                }
            }

            is IntuneRegistrationResult.Error -> {
                AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "Intune login failed", intuneResponse.exception)
                handleRegistrationError(INTUNE_SDK, intuneResponse.exception)
            }

            is IntuneRegistrationResult.MultipleAppListenersError -> {
                AppLogger.debugWithThrowable(
                    LogCategory.REGISTRATION,
                    "Intune login failed: App '${intuneResponse.appNames}' is listening to the scheme",
                    intuneResponse.exception
                )
                // The names of the apps are passed on so the mapped error dialog can show them.
                handleRegistrationError(INTUNE_SDK, intuneResponse.exception, intuneResponse.appNames)
            }
        }
    }

    /**
     * Records the failing type, then picks one of three outcomes. It shows the mapped error dialog
     * if the error should be shown. Otherwise it offers work-profile registration when the manager
     * says registration should be skipped. Otherwise it shows the plain view with no dialog.
     */
    fun handleRegistrationError(regType: RegistrationType, ex: Exception, appNames: List<String> = listOf()) {
        this.registrationType = regType

        if (shouldShowRegistrationError(regType, ex)) {
            showDialog(registrationErrorUtils.mapException(ex, appNames))
        } else if (registrationManager.shouldSkipRegistration()) {
            showDialog(DialogState.RegisterByWorkProfile)
        } else {
            showDialog()
        }
    }

    /**
     * A MessageRuntimeException is always shown. Any other failure is hidden only for
     * BY_IDENTIFIERS. For example, BY_IDENTIFIERS with an IllegalStateException gives false, while
     * GOOGLE_EMM with the same exception gives true.
     */
    fun shouldShowRegistrationError(regType: RegistrationType, ex: Exception): Boolean {
        return when {
            ex is MessageRuntimeException -> true
            regType == BY_IDENTIFIERS -> false
            else -> true
        }
    }

    /**
     * Completes Google sign-in from the sign-in activity's result. signIn runs on IO. On success
     * the device id becomes the MDM UUID before the gateway lookup starts.
     */
    fun onGoogleRegistrationResult(activity: Activity, activityResult: ActivityResult) {
        viewModelScope.launch {
            AppLogger.error(LogCategory.REGISTRATION, "Starting google emm registration")
            registrationType = GOOGLE_EMM
            val response = withContext(Dispatchers.IO) {
                googleEmmUtils.signIn(activity, activityResult.data)
            }
            AppLogger.error(LogCategory.REGISTRATION, "onGoogleEmmResponse: $response")
            when (response) {
                is GoogleRegistrationResult.Success -> {
                    registrationManager.setMdmUuid(response.device)
                    discoverGoogleCustomerGatewayAndContinue(response.customerId)
                }

                is GoogleRegistrationResult.Error -> {
                    handleRegistrationError(GOOGLE_EMM, response.exception)
                }
            }
        }
    }

    /**
     * A gateway address already present from the manager takes precedence. A missing customer id
     * also skips the lookup. In both cases consent proceeds with whatever server is already
     * stored.
     */
    private suspend fun discoverGoogleCustomerGatewayAndContinue(customerId: String?) {
        if (!registrationManager.getGwAddress().isNullOrEmpty()) {
            AppLogger.error(LogCategory.REGISTRATION, "AppConfig gwAddress is set, skipping gateway discovery")
            handleConsentPage(GOOGLE_EMM)
            return
        }
        if (customerId == null) {
            AppLogger.warn(LogCategory.REGISTRATION, "No Google customer id, skipping gateway discovery")
            handleConsentPage(GOOGLE_EMM)
            return
        }
        when (val result = gwRepository.discoverGatewayForCustomer(customerId)) {
            is GatewayLookupResult.Found -> {
                sbmPersistenceManager.putString(AppSettings.StringSettingKey.SERVER, result.address)
                handleConsentPage(GOOGLE_EMM)
            }

            is GatewayLookupResult.NotOnboarded -> {
                AppLogger.warn(LogCategory.REGISTRATION, "Google customer not onboarded, showing region selector")
                showDialog(DialogState.RegionSelector)
            }

            is GatewayLookupResult.Error -> {
                AppLogger.debugWithThrowable(LogCategory.REGISTRATION, "Gateway lookup failed", result.exception)
                handleRegistrationError(GOOGLE_EMM, result.exception)
            }
        }
    }

    fun dismissConsentDialog() {
        dismissDialog("consent-declined")
    }

    fun collectLogs() {
        // Runs on IO because collecting logs is a blocking call. The result is not reported back
        // to the screen.
        viewModelScope.launch(Dispatchers.IO) {
            logInfo(LogCategory.REGISTRATION, "Collecting logs from registration screen")
            logsManager.collectLogs(true)
        }
    }

    fun hasReadPhoneStatePermission(): Boolean =
        permissionsUtils.hasPermissions(Manifest.permission.READ_PHONE_STATE)

    fun createGoogleEmmIntent(activity: AppCompatActivity): Intent {
        return googleEmmUtils.getSignInIntent2(activity)
    }

    /**
     * Common gateway for every path. It shows a loading view, then fetches the consent
     * configuration on IO. An enabled consent must come with HTML, and a null page throws. A
     * disabled consent starts registration directly with wasRequired false. Any failure becomes an
     * error dialog for the current type.
     */
    private fun handleConsentPage(type: RegistrationType) {
        registrationType = type
        logInfo(LogCategory.REGISTRATION, "handling consent page for [$registrationType]")
        setRegistrationStep()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val serverKey =
                    if (registrationType == RegistrationType.CODE)
                        sbmPersistenceManager.getString(AppSettings.StringSettingKey.REGISTRATION_ID) else null

                val isZeroTouch = registrationManager.isZeroTouch()
                val serviceResult = registrator.fetchConsentPage(registrationType, serverKey, isZeroTouch)

                if (serviceResult.enabled) {
                    val html = serviceResult.html ?: throw IllegalArgumentException("consent is enabled with null html")
                    logInfo(LogCategory.REGISTRATION, "consent page is received")
                    uiState.update { it.copy(view = RegistrationView.ConsentPage(html, serviceResult.rejectable)) }
                } else {
                    startRegistrationAfterConsent(false)
                }
            } catch (e: Exception) {
                logError(LogCategory.REGISTRATION, "Failed to load consent page", e)
                handleRegistrationError(registrationType, e)
            }
        }
    }

    override fun onWorkProfileDialogDismissed() {
        dismissDialog("work-profile")
    }

    /**
     * Called when the user picks a region. It stores that gateway's address and re-enters consent
     * with the type that led to the selector, such as INTUNE_SDK or GOOGLE_EMM.
     */
    override fun onGatewayReady(gateway: Gateway) {
        sbmPersistenceManager.putString(AppSettings.StringSettingKey.SERVER, gateway.address)
        dismissDialog("region-selector")
        handleConsentPage(registrationType)
    }

    override fun onRegisterByWorkProfileConfirm() {
        onWorkProfileDialogDismissed()
        reportEvent(RegistrationRequest.RegisterByWorkProfile)
    }

    /**
     * Manual entry of a server and key always registers as CODE. The server and code are set
     * before handleConsentPage reads the stored registration id.
     */
    override fun onGatewayKey(gw: Gateway, key: String) {
        setRegistrationStep()
        registrationManager.setServerAndCode(gw.address, key)
        handleConsentPage(CODE)
        addLoginButtonAnalytics("email/server_key")
    }

    override fun onQrScanClick() {
        addLoginButtonAnalytics("qr_code")
        reportEvent(RegistrationRequest.OpenQrScanner)
    }

    override fun onOpenPrivacyPolicyRequest() {
        reportEvent(RegistrationRequest.OpenPrivacyPolicyRequest)
    }

    /**
     * Clears the error, then resumes according to registrationType. Intune and Google ask the
     * screen to start sign-in again. Work-profile registration goes to consent only if a related
     * device id exists and offers the work-profile dialog otherwise. Every other type re-fetches
     * consent with the same parameters.
     */
    override fun onRetry() {
        viewModelScope.launch {
            logInfo(LogCategory.REGISTRATION, "Retrying registration $registrationType")
            onHideError()
            when (registrationType) {
                // reset state and retry registration with the same params
                RegistrationType.INTUNE_SDK -> {
                    reportEvent(RegistrationRequest.IntuneSignIn)
                }

                RegistrationType.GOOGLE_EMM -> {
                    reportEvent(RegistrationRequest.GoogleSignIn)
                }

                AE_BY_WORK_PROFILE -> {
                    if (registrationManager.hasRelatedDeviceId()) {
                        handleConsentPage(AE_BY_WORK_PROFILE)
                    } else {
                        showDialog(DialogState.RegisterByWorkProfile)
                    }
                }

                else -> handleConsentPage(registrationType)
            }
        }
    }

    /**
     * Defaults to true for the screen's accept action. Only handleConsentPage passes false, when
     * no consent was needed. The wasRequired flag changes only the log text.
     */
    fun startRegistrationAfterConsent(wasRequired: Boolean = true) {
        val reasonText = if (wasRequired) "was accepted" else "was not required"
        logInfo(LogCategory.REGISTRATION, "consent page $reasonText – start with registration..")
        registrationManager.startRegistration(registrationType)
    }

    /**
     * Always switches the main view to Registration and replaces any dialog. Passing null leaves
     * the plain registration screen with no overlay.
     */
    private fun showDialog(dialog: DialogState? = null) {
        uiState.update { it.copy(view = RegistrationView.Registration, dialog = dialog) }
    }

    /**
     * Unlike showDialog, this keeps the current view, so the reject dialog overlays the consent
     * page.
     */
    fun showConsentRejectDialog() {
        logWarn(LogCategory.REGISTRATION, "Consent is declined - showing reject dialog")
        uiState.update { it.copy(dialog = DialogState.ConsentPageDeclined) }
    }


    /**
     * The type argument is used only for logging, and any open dialog is cleared.
     */
    fun dismissDialog(type: String) {
        logInfo(LogCategory.REGISTRATION, "dismiss dialog: $type")
        uiState.update { it.copy(dialog = null) }
    }

    /**
     * The default step is CHECKING_EXTERNAL_PARAMS, which the probing and consent steps use as
     * their generic loading view.
     */
    fun setRegistrationStep(registrationStep: RegistrationStep = RegistrationStep.CHECKING_EXTERNAL_PARAMS) {
        uiState.update { it.copy(view = RegistrationView.Loading(registrationStep)) }
    }

    override fun onHideError() {
        dismissDialog("error")
    }

    private fun addLoginButtonAnalytics(type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            sbmAnalyticsEventManager.saveAnalyticsItem(SBMAnalyticsItem.LoginButtonPressedItem(type))
        }
    }

    override fun onMicrosoftSignInClick() {
        reportEvent(RegistrationRequest.IntuneSignIn)
    }

    /**
     * Detaches the status listener that setInitialStatus installed.
     */
    override fun onCleared() {
        AppLogger.error(LogCategory.REGISTRATION, "viewmodel onCleared")
        registrationManager.removeRegistrationListener()
    }

    private fun reportEvent(c: RegistrationRequest) {
        viewModelScope.launch {
            events.emit(c)
        }
    }

    /*
        Checks app config, work profile, Knox and referrer params; the first one found decides the registration type
    */
    suspend fun getRegistrationTypeFromExternalParams(): RegistrationType {
        // Priority order: app config on a managed zero-touch device, then work-profile parameters,
        // then Knox, then the install referrer. The referrer is checked up to five times one
        // second apart. Stored registration id plus server give CODE, a ready Intune setup gives
        // INTUNE_SDK, and a referrer that is no longer pending stops the wait. If the referrer is
        // still pending after all five checks, for about five seconds in total, the result is
        // BY_IDENTIFIERS.
        setRegistrationStep()
        return withContext(Dispatchers.IO) {
            AppLogger.error(LogCategory.REGISTRATION, "Fetching registration params")

            if (registrationManager.isZeroTouchAvailable() && registrationManager.isManagedDevice())
                return@withContext RegistrationType.AE_APP_CONFIG

            // The peer query runs only when the manager says registration should be skipped,
            // because && short-circuits.
            if (registrationManager.shouldSkipRegistration() && hasSocketParams())
                return@withContext RegistrationType.AE_BY_WORK_PROFILE

            if (registrationManager.isKnoxConfigure())
                return@withContext RegistrationType.KNOX_CONFIGURE

            marketReferrer.startConnection()
            AppLogger.error(LogCategory.REGISTRATION, "checking params from referrer")
            for (i in 1..5) {
                AppLogger.error(LogCategory.REGISTRATION, "referrer check: [$i]")
                if (!sbmPersistenceManager.getString(AppSettings.StringSettingKey.REGISTRATION_ID).isNullOrEmpty() &&
                    !sbmPersistenceManager.getString(AppSettings.StringSettingKey.SERVER).isNullOrEmpty()
                ) {
                    AppLogger.error(LogCategory.REGISTRATION, "referrer found email registration params")
                    return@withContext RegistrationType.CODE
                } else if (intuneUtils.isRegistrationReady()) {
                    AppLogger.error(LogCategory.REGISTRATION, "referrer found intune params")
                    return@withContext INTUNE_SDK
                } else if (!marketReferrer.isPending) {
                    AppLogger.error(LogCategory.REGISTRATION, "skip waiting for referrer")
                    return@withContext RegistrationType.BY_IDENTIFIERS
                } else {
                    try {
                        AppLogger.error(LogCategory.REGISTRATION, "waiting for referrer....")
                        delay(1000)
                    } catch (e: InterruptedException) {
                        AppLogger.warnWithThrowable(LogCategory.REGISTRATION, "interrupted", e)
                    }
                }
            }
            return@withContext RegistrationType.BY_IDENTIFIERS
        }
    }

    /**
     * Asks the peer profile for its details. A non-empty reply is parsed into the manager as a
     * side effect before true is returned. A null or empty reply gives false.
     */
    private suspend fun hasSocketParams(): Boolean {
        return withContext(Dispatchers.IO) {
            AppLogger.error(LogCategory.REGISTRATION, "checking params from work profile")
            val json = serverManager.requestPeerResponse()
            if (!json.isNullOrEmpty()) {
                registrationManager.parseProfileDetails(json)
                return@withContext true
            }
            return@withContext false
        }
    }

    /**
     * A granted permission continues to consent as BY_IDENTIFIERS. A denied one shows a toast and
     * the plain registration screen, with no dialog.
     */
    fun setPhonePermissionResult(granted: Boolean) {
        logInfo(LogCategory.REGISTRATION, "Got phone permission result [granted=$granted]")
        if (granted) {
            handleConsentPage(BY_IDENTIFIERS)
        } else {
            Toast.makeText(getApplication<Application>(), StringResourceIds.phone_permission_exit_text, Toast.LENGTH_LONG).show()
            showDialog()
        }
    }

    /**
     * Only legacy devices that are not managed need READ_PHONE_STATE.
     */
    fun needsPhonePermission(): Boolean {
        return (registrationUtils.isLegacyDevice() && !registrationManager.isManagedDevice())
    }

    /**
     * Results other than RESULT_OK are ignored. A missing barcode extra reaches registerFromLink
     * as null, which shows the empty-link error.
     */
    fun setBarcodeResult(activityResult: ActivityResult) {
        logInfo(LogCategory.REGISTRATION, "Got result from barcode activity: $activityResult")
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // Handle successful scan. In this case, we're expecting a QR dump as a string.
            activityResult.data?.getStringExtra("BARCODE_DATA").let { barcode ->
                registerFromLink(barcode?.let { registrationUtils.extractQueryFromQr(it) })
            }
        }
    }

    /**
     * Three outcomes. If the permission is not needed, or already granted, consent goes ahead as
     * BY_IDENTIFIERS. Otherwise the screen is asked to request it, and the answer returns through
     * setPhonePermissionResult.
     */
    fun requestPhoneStatePermission() {
        if (needsPhonePermission()) {
            if (hasReadPhoneStatePermission()) {
                AppLogger.error(LogCategory.REGISTRATION, "Already has READ_PHONE_STATE permission")
                handleConsentPage(BY_IDENTIFIERS)
            } else {
                AppLogger.error(LogCategory.REGISTRATION, "Requesting for READ_PHONE_STATE permission")
                reportEvent(RegistrationRequest.PhonePermissionRequest)
            }
        } else {
            AppLogger.error(LogCategory.REGISTRATION, "READ_PHONE_STATE permission is not required")
            handleConsentPage(BY_IDENTIFIERS)
        }
    }

    companion object {
        /**
         * Intent action that makes checkRegistrationTypeAndRegister take the deeplink path.
         */
        private const val ACTION_DEEPLINK = "ACTION_DEEPLINK"
    }
}
