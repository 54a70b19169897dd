/*
 * Drives the permission on-boarding screen. loadRequiredPermissions asks each type's resolver
 * whether it applies and keeps the ones that do, then refreshPermissionsStatus turns them into UI
 * items carrying their granted state. A tap goes through onPermissionClick, which picks a runtime
 * request, a VPN consent request or a settings intent and emits it on actions for the screen to
 * carry out; the shown state changes only when refreshPermissionsStatus runs again. Once every
 * listed item is granted, OnAllPermissionsGranted is emitted.
 */
package app.injection5

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.config.GeoLocationUtils
import app.exitinfo.AppExitReporter
import app.factory.core.MaliciousSmsScanner
import app.injection5.PermissionsScreenEvent.OnAllPermissionsGranted
import app.injection5.PermissionsScreenEvent.OpenActivityForResult
import app.injection5.PermissionsScreenEvent.RequestRuntimePermission
import app.injection5.PermissionsScreenEvent.RequestVpnPermission
import app.log.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.logging.logWarning
import app.prefs2.AppSettings
import app.theme2.getComponentFromViewModel
import com.obvoza.common.utils.IntentFactory
import com.obvoza.common.utils.OnBoardingChecker
import com.obvoza.vpn.OnpManager
import com.obvoza.vpn.VpnUtils
import device.DeviceSupport
import device.knox.KnoxManager
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PermissionsViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var onpManager: OnpManager

    @Inject
    lateinit var vpnUtils: VpnUtils

    @Inject
    lateinit var geoLocationUtils: GeoLocationUtils

    @Inject
    lateinit var storagePermissionResolver: StoragePermissionResolver

    @Inject
    lateinit var smsPermissionResolver: SmsPermissionResolver

    @Inject
    lateinit var persistenceManager: AppSettings

    @Inject
    lateinit var locationServiceResolver: LocationServicePermissionResolver

    @Inject
    lateinit var locationPermissionResolver: LocationPermissionResolver

    @Inject
    lateinit var sbmUtils: DeviceSupport

    @Inject
    lateinit var vpnPermissionResolver: VpnPermissionResolver

    @Inject
    lateinit var knoxManager: KnoxManager

    @Inject
    lateinit var knoxPermissionResolver: KnoxPermission

    @Inject
    lateinit var backGroundActivityPermissionResolver: BatteryOptimizationPermission

    @Inject
    lateinit var postNotificationPermissionResolver: PostNotificationPermissionResolver

    @Inject
    lateinit var permissionsUtils: OnBoardingChecker

    @Inject
    lateinit var sbmStatusProvider: AppExitReporter

    @Inject
    lateinit var packageManager: PackageManager

    /**
     * Holds the item list and the VPN dialog flag; only this class writes it, always through
     * update.
     */
    private val _uiState = MutableStateFlow(PermissionsUiState())
    val uiState: StateFlow<PermissionsUiState>
        get() = _uiState

    /**
     * Types that passed canRequest on the last load; because mutableSetOf keeps insertion order,
     * the order follows the enum.
     */
    private val requiredPermissions: MutableSet<PermissionType> = mutableSetOf()

    init {
        // Fills every @Inject field; reading any lateinit field before this runs throws.
        getComponentFromViewModel().inject(this)
    }


    /**
     * Maps a tap to the action the screen has to perform; newValue is the state the user asked
     * for, not the current one.
     */
    fun onPermissionClick(
        permission: PermissionType,
        newValue: Boolean
    ) {
        logInfo(LogCategory.ON_BOARDING, "click on [$permission] : [$newValue]")
        // Each branch yields an event or, for Knox deactivation, null, and a null result emits
        // nothing. The LOCATION_SERVICE branch ignores newValue and always opens location
        // settings.
        when (permission) {
            PermissionType.LOCATION -> locationRequest(newValue)
            PermissionType.LOCATION_SERVICE -> OpenActivityForResult(IntentFactory.locationSettingsIntent())
            PermissionType.STORAGE -> storageRequest(newValue)
            PermissionType.VPN -> vpnRequest(newValue)
            PermissionType.BACKGROUND_ACTIVITY -> backgroundActivityRequest(newValue)
            PermissionType.KNOX -> knoxRequest(newValue)
            PermissionType.POST_NOTIFICATIONS -> postNotificationRequest(newValue)
            PermissionType.SMS -> smsRequest(newValue)
        }?.let {
            reportEvent(it)
        }
    }


    private fun smsRequest(newValue: Boolean) =
        if (newValue) {
            RequestRuntimePermission(arrayOf(*MaliciousSmsScanner.getPermissions()))
        } else {
            // Switching the item off sends the user to the app's details settings page.
            OpenActivityForResult(appDetailsIntent)
        }

    /**
     * returns - activity for result object
     */
    private fun storageRequest(
        newValue: Boolean,
    ) = if (VERSION.SDK_INT >= VERSION_CODES.R) {
        // From Android R up, newValue is ignored and the all-files-access settings screen opens in
        // both directions.
        OpenActivityForResult(IntentFactory.allFilesAccessIntent())
    } else {
        if (newValue) {
            RequestRuntimePermission(arrayOf(WRITE_EXTERNAL_STORAGE))
        } else {
            OpenActivityForResult(appDetailsIntent)
        }
    }

    /**
     * returns - request vpn permission object, or activity for result with the vpn settings
     * if this permission already installed
     */
    private fun vpnRequest(
        newValue: Boolean,
    ) = if (newValue) {
        // A non-null intent becomes a consent request; a null one is logged as already installed
        // and falls back to the VPN settings screen.
        vpnUtils.vpnServiceIntent?.let {
            RequestVpnPermission(it)
        } ?: run {
            logWarning(
                LogCategory.ON_BOARDING,
                "VPN permission already installed",
            )
            OpenActivityForResult(IntentFactory.vpnSettingsIntent())
        }
    } else {
        OpenActivityForResult(IntentFactory.vpnSettingsIntent())
    }


    /**
     * returns - activity for result with the requesting [Intent], (knox activation request intent
     * or deactivate knox settings)
     */
    private fun knoxRequest(newValue: Boolean) = if (newValue) {
        OpenActivityForResult(knoxManager.createAdminActivationIntent())
    } else {
        // Deactivation happens in place with no screen to come back from, so the status is
        // refreshed here, and returning null tells onPermissionClick to emit nothing.
        knoxManager.deactivateAdmin()
        refreshPermissionsStatus()
        null
    }


    /**
     * returns - activity for result with the requesting [Intent]
     */
    private fun backgroundActivityRequest(
        newValue: Boolean,
    ) = OpenActivityForResult(
        if (newValue) {
            // Both directions open a screen: switching on shows the prompt to ignore battery
            // optimization, switching off shows the battery optimization settings.
            IntentFactory.requestIgnoreBatteryOptimizationIntent()
        } else {
            IntentFactory.batteryOptimizationSettingsIntent()
        }
    )

    /**
     * returns - activity for result object, or runtime permission object
     */
    private fun locationRequest(newValue: Boolean) = if (newValue) {
        // Coarse and fine location are asked for together in a single runtime request.
        RequestRuntimePermission(
            arrayOf(
                ACCESS_COARSE_LOCATION,
                ACCESS_FINE_LOCATION
            )
        )
    } else {
        OpenActivityForResult(appDetailsIntent)
    }


    private fun postNotificationRequest(
        newValue: Boolean,
    ) = if (newValue) {
        // The item is only listed from TIRAMISU up, because
        // PostNotificationPermissionResolver.canRequest is false below it; reaching this branch on
        // an older device throws IllegalStateException out of onPermissionClick.
        if (VERSION.SDK_INT < VERSION_CODES.TIRAMISU) {
            throw IllegalStateException("requesting post notification under 12")
        }
        RequestRuntimePermission(
            arrayOf(
                POST_NOTIFICATIONS
            )
        )
    } else {
        OpenActivityForResult(appDetailsIntent)
    }

    /**
     * Has to run before refreshPermissionsStatus has anything to show; calling it again rebuilds
     * the set from scratch, so a setting turned off since the last load drops its item.
     */
    fun loadRequiredPermissions() {
        logInfo(LogCategory.ON_BOARDING, "Initializing permissions status")

        requiredPermissions.clear()
        PermissionType.entries.forEach { permissionType ->
            getPermissionResolver(permissionType).run {
                if (canRequest()) {
                    requiredPermissions.add(permissionType)
                    logInfo(LogCategory.ON_BOARDING, "permission required: [$permissionType]")
                } else {
                    logInfo(LogCategory.ON_BOARDING, "filter out not required permission: [$permissionType]")
                }

            }
        }

        refreshPermissionsStatus()
    }

    /**
     * Exhaustive when: a new PermissionType does not compile until it gets a resolver here and a
     * branch in onPermissionClick.
     */
    private fun getPermissionResolver(permission: PermissionType) = when (permission) {
        PermissionType.LOCATION -> locationPermissionResolver
        PermissionType.LOCATION_SERVICE -> locationServiceResolver
        PermissionType.STORAGE -> storagePermissionResolver
        PermissionType.VPN -> vpnPermissionResolver
        PermissionType.BACKGROUND_ACTIVITY -> backGroundActivityPermissionResolver
        PermissionType.KNOX -> knoxPermissionResolver
        PermissionType.POST_NOTIFICATIONS -> postNotificationPermissionResolver
        PermissionType.SMS -> smsPermissionResolver
    }


    /**
     * Re-reads isGranted for every required type and replaces the whole item list; it is public so
     * the screen can call it after coming back from a request or a settings screen.
     */
    fun refreshPermissionsStatus() {
        logInfo(LogCategory.ON_BOARDING, "refreshing permissions status")
        val currentPermissionItems = requiredPermissions.map { permissionType ->
            getPermissionResolver(permissionType).run {
                val isGranted = isGranted()
                logInfo(
                    LogCategory.ON_BOARDING,
                    "required permission status [$permissionType] : [$isGranted]"
                )
                // titleId and descriptionId are read from the resolver, which is the receiver of
                // run here.
                PermissionItemUiState(
                    permissionType,
                    isGranted,
                    titleId,
                    descriptionId
                )
            }
        }

        // Example: three required items with two granted emit nothing; once the third is granted,
        // the next refresh emits OnAllPermissionsGranted. An empty list never counts as all
        // granted, so nothing is emitted before loadRequiredPermissions finds a required type.
        // Each later refresh while all of them stay granted emits the event again.
        if (currentPermissionItems.isNotEmpty() && currentPermissionItems.all { it.isGranted }) {
            logInfo(
                LogCategory.ON_BOARDING,
                "all relevant permissions granted [${currentPermissionItems.size}], completing permissions on-boarding step"
            )
            reportEvent(OnAllPermissionsGranted)
        }

        // Only permissionItems changes; copy keeps the VPN dialog flag set through setShowDialog.
        _uiState.update { currentState ->
            currentState.copy(
                permissionItems = currentPermissionItems
            )
        }

    }


    /**
     * Created with no replay and no buffer, so emit waits for the current collectors, and an event
     * sent while nobody is collecting is lost.
     */
    private val _actions = MutableSharedFlow<PermissionsScreenEvent>()
    val actions: MutableSharedFlow<PermissionsScreenEvent>
        get() = _actions


    private fun reportEvent(event: PermissionsScreenEvent) {
        // Emitting inside viewModelScope lets callers stay non-suspending; pending emits are
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            actions.emit(event)
        }
    }


    /**
     * Built anew on each read from the injected PackageManager.
     */
    val appDetailsIntent: Intent
        get() = IntentFactory.appDetailsSettingsIntent(packageManager)


    /**
     * Shows or hides the dialog about a cancelled VPN profile installation and leaves the item
     * list as it is.
     */
    fun setShowDialog(show: Boolean) {
        _uiState.update { currentState ->
            currentState.copy(
                showVpnProfileInstallationCanceledDialog = show
            )
        }
    }

    override fun onCleared() {
        logDebug(LogCategory.ON_BOARDING, "Permissions view model cleared")
    }


}
