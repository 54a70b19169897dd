/*
 * Runs an onboarding screen of toggle rows for location, storage, battery-optimization exemption,
 * VPN consent and device admin, plus an "all" row that acts on every shown row. onViewCreated
 * decides which rows appear by setting the others to GONE, and later checks read that visibility:
 * a GONE row counts as satisfied, while a VISIBLE row must be checked. A tap on a row either
 * starts a runtime permission request through EasyPermissions or opens a system screen with
 * startActivityForResult. The outcome comes back through onPermissionsGranted/Denied or through
 * onActivityResult, keyed by the request codes in the companion. onResume calls
 * updateSwitchStates, which re-reads the real state of each visible row; once every row is
 * granted, it stores ACTION_OK in the onboarding graph's back stack entry under TAG.
 * powerManagerConfirmed is the only extra state passed between the battery result handler and that
 * refresh.
 */
package com.obvoza.components.activities.onboarding

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Switch

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.google.android.material.snackbar.Snackbar
import com.obvoza.components.ObvozaApplication
import device.knox.KnoxManager
import com.obvoza.security.fox.R
import com.obvoza.vpn.VpnUtils
import com.gallarix.core.common.logging.Logger2
import com.gallarix.core.common.utils.BatteryUtils
import com.gallarix.core.common.utils.GeoLocationUtils
import com.gallarix.core.common.utils.Utils

import app.client.core.AppComponent
import app.client.core.persistence.SbmPersistenceManager
import app.client.core.utils.ForegroundHelper
import app.client.core.utils.PowerManagerAppsUtils
import app.client.ui.settings.databinding.SettingsFragmentBinding

import javax.inject.Inject

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Every listener and refresh reads the lateinit binding and the injected fields, so none of them
 * may run before onCreateView has injected and inflated.
 */
class PermissionsFragment : Fragment(), EasyPermissions.PermissionCallbacks {
    companion object {
        @JvmField
        val TAG: String = PermissionsFragment::class.java.simpleName

        /**
         * Request codes passed to EasyPermissions and matched again in onPermissionsGranted; they
         * only need to differ from each other.
         */
        private const val PERMISSIONS_REQUEST_LOCATION = 1
        private const val PERMISSIONS_REQUEST_STORAGE = 2
        private const val PERMISSIONS_REQUEST_ALL = 4
        /**
         * Activity-result request codes that onActivityResult routes on; each one starts a
         * different system screen and must stay distinct.
         */
        private const val VPN_SERVICE_REQUEST = 2000
        private const val VPN_SETTINGS_REQUEST_CODE = 2001
        private const val BATTERY_SERVICE_REQUEST_CODE = 2002
        private const val BATTERY_SETTINGS_REQUEST_CODE = 2003
        private const val LOCATION_SERVICE_ON_REQUEST = 2004
        private const val POWER_MANAGER_WHITELIST_REQUEST = 2005
        private const val ONBOARDING_DEVICE_ADMIN = 2006
    }

    @Inject
    lateinit var utils: Utils

    @Inject
    lateinit var vpnUtils: VpnUtils

    /**
     * Supplies the feature flags that choose the visible rows, the location-runtime check and the
     * revocation of runtime permissions.
     */
    @Inject
    lateinit var permissionsUtils: ForegroundHelper

    @Inject
    lateinit var sbmPersistenceManager: SbmPersistenceManager

    @Inject
    lateinit var batteryUtils: BatteryUtils

    @Inject
    lateinit var geoLocationUtils: GeoLocationUtils

    @Inject
    lateinit var appComponent: AppComponent

    @Inject
    lateinit var powerManagerAppsUtils: PowerManagerAppsUtils

    @Inject
    lateinit var knoxManager: KnoxManager

    /**
     * Inflated in onCreateView; every setup method, refresh and result handler reads its switches
     * from it.
     */
    lateinit var binding: SettingsFragmentBinding

    /**
     * Set only when the power-manager whitelist screen returns. On devices that need whitelisting,
     * the battery row counts as granted only when this flag and the exemption are both true. It
     * lives only on this instance.
     */
    private var powerManagerConfirmed: Boolean = false
    /**
     * Holds the permissions of the runtime rows that were set up, and the all row requests them
     * together; it stays empty when neither location nor storage is shown, so the all row then
     * skips the runtime request.
     */
    private val runtimePermissions = ArrayList<String>()

    /**
     * Shows the current admin state. A tap on a checked row revokes at once, and a tap on an
     * unchecked row starts the admin request. Its outcome arrives under ONBOARDING_DEVICE_ADMIN,
     * and the switch is re-read on the next onResume.
     */
    private fun setupDeviceAdminSwitch() {
        val adminEnabled = knoxManager.isDeviceAdminEnabled
        Logger2.info("display permission for device admin [enabled=$adminEnabled]")
        binding.deviceAdminSwitch.isChecked = adminEnabled

        binding.deviceAdminItem.setOnClickListener {
            if (binding.deviceAdminSwitch.isChecked) {
                Logger2.info("revoking device admin permission")
                knoxManager.revokeDeviceAdmin()
                // Set directly because this branch starts no screen, so no result handler would
                // update the switch.
                binding.deviceAdminSwitch.isChecked = false
            } else {
                Logger2.info("requesting for device admin permission")
                knoxManager.requestDeviceAdmin(this, ONBOARDING_DEVICE_ADMIN)
            }
        }
    }

    /**
     * True when every row is either checked or GONE. Example: location GONE and the others checked
     * gives true; a visible, unchecked VPN switch gives false.
     */
    private fun areAllSwitchesSatisfied(): Boolean {
        val runtimePermissionsCheck = isSwitchSatisfied(binding.locationSwitch) && isSwitchSatisfied(binding.storageSwitch)

        return runtimePermissionsCheck &&
                isSwitchSatisfied(binding.batterySwitch) &&
                isSwitchSatisfied(binding.vpnSwitch) &&
                isSwitchSatisfied(binding.deviceAdminSwitch)
    }

    /**
     * Joined with ||, so one checked visible row is enough for true; updateSwitchStates uses it to
     * choose between the Next and Skip labels.
     */
    private fun hasAllSwitchesOn(): Boolean {
        return isSwitchOn(binding.locationSwitch) ||
                isSwitchOn(binding.storageSwitch) ||
                isSwitchOn(binding.batterySwitch) ||
                isSwitchOn(binding.vpnSwitch) ||
                isSwitchOn(binding.deviceAdminSwitch)
    }

    /**
     * VPN consent is wanted only when network security or VPN mitigation is on and consent is not
     * yet granted.
     */
    private fun isVpnPermissionNeeded() =
            vpnUtils.isNetworkSecurityOrVpnMitigationEnabled() && !vpnUtils.isVpnPermissionGranted(true)

    /**
     * The exemption is wanted only when the platform lets the app ask and the hard-coded package
     * is not yet exempt.
     */
    private fun isBatteryOptimizationNeeded() =
            batteryUtils.canRequestBatteryOptimizationPermissions() &&
                    !batteryUtils.isIgnoringBatteryOptimizations("com.obvoza.security.fox")

    private fun isSwitchOn(togglePreference: Switch): Boolean {
        return togglePreference.isChecked && togglePreference.visibility == VISIBLE
    }

    /**
     * Unlike isSwitchOn, a GONE switch passes whatever its checked state, so the rows removed in
     * onViewCreated never block; an INVISIBLE switch gets no such pass.
     */
    private fun isSwitchSatisfied(togglePreference: Switch): Boolean {
        return togglePreference.isChecked || togglePreference.visibility == GONE
    }

    /**
     * A tap on a checked row opens VPN settings, where consent can be withdrawn; a tap on an
     * unchecked row asks for consent.
     */
    private fun setupVpnPermission() {
        binding.vpnItem.setOnClickListener {
            if (binding.vpnSwitch.isChecked) {
                Logger2.info("revoking for vpn permission")
                openVpnSettings()
            } else {
                Logger2.info("requesting for vpn permission")
                requestVpnPermission()
            }
        }

        // Initial state only; onResume sets it again from the same check.
        binding.vpnSwitch.isChecked = vpnUtils.isVpnPermissionGranted(true)
        Logger2.info("display permission for vpn")

        // When the fragment is not attached, the description keeps its layout text and only a log
        // line is written.
        if (isAdded) {
            binding.vpnDescription.setText(getVpnDescriptionResId())
        } else {
            Logger2.info("fragment is not attached to activity")
        }
    }

    /**
     * Chooses the text from two stored flags. Both on gives the all text, and only MITM on gives
     * the mitm text. Every other case, including both off, falls back to the onp text.
     */
    private fun getVpnDescriptionResId(): Int {
        val enableOpenNetworkProtection = sbmPersistenceManager.isOnpEnabled()
        val enableMitm = sbmPersistenceManager.isMitmEnabled()
        var descriptionResId = R.string.network_protection_description_onp
        if (enableOpenNetworkProtection && enableMitm) {
            // Both mitm and onp enabled
            descriptionResId = R.string.network_protection_description_all
            Logger2.info("vpn service text for all")
        } else if (enableMitm) {
            descriptionResId = R.string.network_protection_description_mitm
            Logger2.info("vpn service text for mitm")
        } else {
            Logger2.info("vpn service text for onp")
        }
        return descriptionResId
    }

    /**
     * Registers the tap handler and adds fine location to runtimePermissions so the all row
     * requests it too; updateSwitchStates fills in the switch state later.
     */
    private fun setupLocationPermission() {
        binding.locationItem.setOnClickListener {
            togglePermissionForSwitch(PERMISSIONS_REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
        runtimePermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        Logger2.info("display permission for location")
    }

    /**
     * Same pattern as location; togglePermissionForSwitch maps this call to the storage switch
     * because WRITE_EXTERNAL_STORAGE is in its list.
     */
    private fun setupStoragePermission() {
        binding.storageItem.setOnClickListener {
            togglePermissionForSwitch(PERMISSIONS_REQUEST_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        runtimePermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Logger2.info("display permission for storage")
    }

    /**
     * Does not navigate by itself; it only stores ACTION_OK in the saved state of the
     * onboarding_nav_graph entry. getBackStackEntry throws if that graph is not on the back stack.
     * Both the Next/Skip button and each fully granted refresh call this.
     */
    private fun navigateToNext() {
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.onboarding_nav_graph)

        // Set the result on the onboarding graph's back stack entry
        navBackStackEntry.savedStateHandle[TAG] = OnboardingAction.ACTION_OK
    }

    /**
     * A checked row opens the optimizer settings to undo the exemption, and an unchecked row asks
     * for the exemption. updateSwitchStates, not this method, sets the switch state.
     */
    private fun setupBatteryPermission() {
        binding.batteryItem.setOnClickListener {
            if (binding.batterySwitch.isChecked) {
                Logger2.info("battery permission settings")
                openBatterySettings()
            } else {
                Logger2.info("requesting for battery permission")
                requestBatteryOptimizationExemption()
            }
        }
        Logger2.info("display permission for battery optimization")
    }

    /**
     * Reads the all switch before any change: checked means undo everything, unchecked means
     * request everything. The "needed" flags are read once at tap time. One tap can start several
     * system screens in a row.
     */
    private fun toggleAllPermissions() {
        val hasRuntimePermissions = runtimePermissions.isNotEmpty()
        val batteryOptimizationNeeded = isBatteryOptimizationNeeded()
        val vpnPermissionNeeded = isVpnPermissionNeeded()
        // Device admin is handled whenever it is supported, which is the same condition that shows
        // its row in onViewCreated.
        val deviceAdminAvailable = knoxManager.isDeviceAdminSupported
        Logger2.info("click on all permissions runtime: $hasRuntimePermissions vpn: $vpnPermissionNeeded " +
                "battery: $batteryOptimizationNeeded")

        if (binding.allSwitch.isChecked) {
            if (hasRuntimePermissions) {
                Logger2.info("revoking for all runtime permissions")
                // Only the context is passed, not the per-row permission list.
                permissionsUtils.revokeRuntimePermissions(requireContext())
            }

            // The undo branch tests the opposite of "needed", that is, granted, so settings open
            // only for something that is actually on.
            if (vpnUtils.isNetworkSecurityOrVpnMitigationEnabled() && vpnUtils.isVpnPermissionGranted(true)) {
                Logger2.info("revoking for vpn permission (all)")
                openVpnSettings()
            }

            if (batteryUtils.canRequestBatteryOptimizationPermissions() &&
                    batteryUtils.isIgnoringBatteryOptimizations("com.obvoza.security.fox")) {
                Logger2.info("revoking battery (all)")
                openBatterySettings()
            }

            // Device Admin
            if (deviceAdminAvailable) {
                // Revokes only an admin that is enabled, with no screen and no result to wait for.
                if (knoxManager.isDeviceAdminEnabled) {
                    knoxManager.revokeDeviceAdmin()
                }
            }
        } else {
            // Location settings
            if (permissionsUtils.isLocationRuntimeRequired() && geoLocationUtils.isGpsOff()) {
                // When location needs the runtime check and GPS is off, first asks the user to
                // turn location services on; the result comes back under
                // LOCATION_SERVICE_ON_REQUEST.
                showLocationServiceDialog(LOCATION_SERVICE_ON_REQUEST)
            }

            if (hasRuntimePermissions) {
                Logger2.info("requesting for all runtime permissions")
                Logger2.debug("requesting for all: ${runtimePermissions.size}")
                // All runtime permissions go in one request under PERMISSIONS_REQUEST_ALL, so a
                // grant lands in the ALL branch of onPermissionsGranted.
                val permissions = runtimePermissions.toTypedArray()
                EasyPermissions.requestPermissions(PermissionRequest.Builder(this, PERMISSIONS_REQUEST_ALL,
                        *permissions).setRationale(R.string.permission_dialog_text)
                        .build())
            }

            if (vpnPermissionNeeded) {
                Logger2.info("requesting for vpn permission (all)")
                requestVpnPermission()
            }

            if (batteryOptimizationNeeded) {
                Logger2.info("requesting for ignore battery (all)")
                requestBatteryOptimizationExemption()
            }

            // Device Admin
            if (deviceAdminAvailable) {
                // Requests admin only when it is not already enabled, so a second tap does not
                // start the request again.
                if (!knoxManager.isDeviceAdminEnabled) {
                    knoxManager.requestDeviceAdmin(this, ONBOARDING_DEVICE_ADMIN)
                }
            }
        }
    }

    /**
     * Picks the switch by content: any list containing WRITE_EXTERNAL_STORAGE maps to storage, and
     * every other list maps to location. When unchecked, it requests the listed permissions under
     * the given code. When checked, it calls revokeRuntimePermissions with only the context.
     */
    private fun togglePermissionForSwitch(permissionsRequestCode: Int, vararg permissions: String) {
        val switchPref: Switch = if (Manifest.permission.WRITE_EXTERNAL_STORAGE in permissions) {
            binding.storageSwitch
        } else {
            binding.locationSwitch
        }

        if (!switchPref.isChecked) {
            Logger2.info("requesting for location permission")
            EasyPermissions.requestPermissions(PermissionRequest.Builder(this, permissionsRequestCode,
                    *permissions)
                    .setRationale(R.string.permission_dialog_text)
                    .build())
        } else {
            Logger2.info("revoking for location permission")
            permissionsUtils.revokeRuntimePermissions(requireContext())
        }
    }

    /**
     * Rebuilds each visible switch from the real grant state and ANDs the results into
     * updateStateDone; hidden rows are skipped and never make it false. Example: location granted
     * with GPS on, plus VPN not granted, gives false, so the all switch is unchecked and there is
     * no navigation. When no row is visible, the value stays true and it navigates at once.
     */
    @SuppressWarnings("NestedBlockDepth")
    private fun updateSwitchStates() {
        var updateStateDone = true

        if (binding.locationSwitch.visibility == VISIBLE) {
            // Where the runtime check applies, location also needs GPS on, so a granted permission
            // with GPS off still shows unchecked.
            val locationPermissionGranted = if (permissionsUtils.isLocationRuntimeRequired()) {
                geoLocationUtils.isPermissionGranted() && geoLocationUtils.isGpsOn()
            } else {
                geoLocationUtils.isPermissionGranted()
            }
            updateStateDone = updateStateDone && locationPermissionGranted
            binding.locationSwitch.isChecked = locationPermissionGranted
            Logger2.info("updateUI switch location: $locationPermissionGranted")
        }

        if (binding.storageSwitch.visibility == VISIBLE) {
            // The helper reports the missing case, so its result is negated for both the running
            // total and the switch.
            val storagePermissionNotGranted = utils.isExternalStoragePermissionNotGranted()
            updateStateDone = updateStateDone && !storagePermissionNotGranted
            binding.storageSwitch.isChecked = !storagePermissionNotGranted
            Logger2.info("updateUI switch storage: ${!storagePermissionNotGranted}")
        }

        if (binding.vpnSwitch.visibility == VISIBLE) {
            val vpnPermissionGranted = vpnUtils.isVpnPermissionGranted(true)
            updateStateDone = updateStateDone && vpnPermissionGranted
            binding.vpnSwitch.isChecked = vpnPermissionGranted
            Logger2.info("updateUI switch vpn: $vpnPermissionGranted")
        }

        // The battery and device admin rows are also skipped while the fragment is not attached.
        if (binding.batterySwitch.visibility == VISIBLE && isAdded) {
            val batteryOptimizationsEnabled =
                    if (powerManagerAppsUtils.requiresPowerManagerWhitelisting()) {
                        batteryUtils.isIgnoringBatteryOptimizations("com.obvoza.security.fox") &&
                                powerManagerConfirmed

                    } else {
                        batteryUtils.isIgnoringBatteryOptimizations("com.obvoza.security.fox")
                    }

            updateStateDone = updateStateDone && batteryOptimizationsEnabled
            binding.batterySwitch.isChecked = batteryOptimizationsEnabled
            Logger2.info("updateUI switch battery: $batteryOptimizationsEnabled")
        }

        // Device Admin
        if (binding.deviceAdminSwitch.visibility == VISIBLE && isAdded) {
            val adminEnabled = knoxManager.isDeviceAdminEnabled
            updateStateDone = updateStateDone && adminEnabled
            binding.deviceAdminSwitch.isChecked = adminEnabled
            Logger2.info("updateUI device admin: $adminEnabled")
        }

        if (binding.allSwitch.visibility == VISIBLE) {
            binding.allSwitch.isChecked = updateStateDone
            Logger2.info("updateUI switch all: $updateStateDone")
        }

        // Runs on every refresh that finds everything granted, including each onResume.
        if (updateStateDone) {
            navigateToNext()
        }

        if (hasAllSwitchesOn()) {
            binding.btnNext.text = getString(R.string.next_button)
        } else {
            binding.btnNext.text = getString(R.string.skip)
        }
    }

    /**
     * If another VPN is set as always-on, it shows a snackbar whose action opens VPN settings
     * (general settings before API 24) and returns without asking. Otherwise it launches the
     * consent screen from vpnServiceIntent, where null means consent already exists. Any exception
     * is logged and swallowed, so the tap then does nothing.
     */
    private fun requestVpnPermission() {
        try {
            if (vpnUtils.isOtherVPNInAlwaysOn()) {
                Snackbar.make(binding.root, R.string.vpn_profile_installation_failed, Snackbar.LENGTH_LONG)
                        .setAction(R.string.vpn_profile_installation_failed_vpn_settings) {
                            val intentAction =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Settings.ACTION_VPN_SETTINGS
                                    } else {
                                        Settings.ACTION_SETTINGS
                                    }

                            startActivity(Intent(intentAction))
                        }.show()

                return
            }

            val intent = vpnUtils.vpnServiceIntent
            if (intent != null) {
                startActivityForResult(intent, VPN_SERVICE_REQUEST)
            } else {
                Logger2.info("VPN permission already granted")
            }
        } catch (e: Exception) {
            Logger2.error("Can't open vpn permissions", e)
        }
    }

    /**
     * The result under VPN_SETTINGS_REQUEST_CODE is only logged; the switch changes on the
     * onResume that follows the return.
     */
    private fun openVpnSettings() {
        try {
            val intent = vpnUtils.getVpnSettingsIntent()
            startActivityForResult(intent, VPN_SETTINGS_REQUEST_CODE)
        } catch (e: Exception) {
            Logger2.error("Can't open vpn settings", e)
        }
    }

    /**
     * A null intent means no request is needed; the result is handled under
     * BATTERY_SERVICE_REQUEST_CODE. Exceptions are logged and swallowed.
     */
    private fun requestBatteryOptimizationExemption() {
        try {
            val intent = BatteryUtils.requestChangeBatteryOptimizationsIntent("com.obvoza.security.fox")
            if (intent != null) {
                startActivityForResult(intent, BATTERY_SERVICE_REQUEST_CODE)
            } else {
                Logger2.info("BATTERY permission already granted")
            }
        } catch (e: Exception) {
            Logger2.error("Can't open BATTERY permissions", e)
        }
    }

    /**
     * onActivityResult has no branch for BATTERY_SETTINGS_REQUEST_CODE, so only the onResume
     * refresh updates the battery row after this screen.
     */
    private fun openBatterySettings() {
        try {
            val intent = BatteryUtils.getBatteryOptimizerSettingsIntent()
            if (intent != null) {
                startActivityForResult(intent, BATTERY_SETTINGS_REQUEST_CODE)
            } else {
                Logger2.info("BATTERY settings intent is null")
            }
        } catch (e: Exception) {
            Logger2.error("Can't open vpn settings", e)
        }
    }

    /**
     * Enable dismisses the dialog and opens the location settings under the given code so
     * onActivityResult can recheck GPS; Skip only dismisses.
     */
    private fun showLocationServiceDialog(requestCode: Int) {
        val dialog = AlertDialog.Builder(activity, R.style.dialog_theme)
        dialog.setTitle(R.string.location_service_enabled_title)
                .setMessage(R.string.location_service_enabled_description)
                .setPositiveButton(R.string.enable) { dialogInterface, _ ->
                    dialogInterface?.dismiss()
                    startActivityForResult(GeoLocationUtils.getLocationSettingIntent(), requestCode)
                }
                .setNegativeButton(R.string.skip, LocationDialogDismissListener)
                .create()
                .show()
    }

    /**
     * Enable starts the whitelist screen under POWER_MANAGER_WHITELIST_REQUEST. Skip only
     * dismisses and leaves powerManagerConfirmed false, so on devices that need whitelisting the
     * battery row stays unchecked.
     */
    private fun showPowerManagerDialog() {
        val dialog = AlertDialog.Builder(activity, R.style.dialog_theme)
        dialog.setTitle(R.string.power_manager_app_title)
                .setMessage(R.string.power_manager_app_description)
                .setPositiveButton(R.string.enable) { dialogInterface, _ ->
                    dialogInterface?.dismiss()
                    powerManagerAppsUtils.requestPowerManagerWhitelisting(this,
                            POWER_MANAGER_WHITELIST_REQUEST)
                }
                .setNegativeButton(R.string.skip,
                        PowerManagerDialogDismissListener)
                .create()
                .show()
    }

    /**
     * Only a permanent denial opens the app settings dialog, since the system prompt no longer
     * appears in that case; an ordinary denial is only logged.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Logger2.info("onPermissionsDenied:$requestCode:$perms")
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger2.info("[onActivityResult] requestCode: $requestCode resultCode: $resultCode")

        when (requestCode) {
            VPN_SERVICE_REQUEST -> {
                if (resultCode == RESULT_OK) {
                    // Even on RESULT_OK, the switch follows the re-read grant rather than the
                    // result code.
                    binding.vpnSwitch.isChecked = vpnUtils.isVpnPermissionGranted(true)
                    Logger2.info("user approved VPN")
                } else {
                    Logger2.warn("user did not approve VPN")
                }
            }
            VPN_SETTINGS_REQUEST_CODE -> {
                Logger2.info("User tried to revoke vpn permissions")
            }
            BATTERY_SERVICE_REQUEST_CODE -> {
                // Here the result code alone decides. Example: a first return with RESULT_OK on a
                // device that needs whitelisting, with powerManagerConfirmed false, shows the
                // power-manager dialog and leaves the switch unchanged.
                val isIgnoringOptimizations = resultCode == RESULT_OK
                if (powerManagerAppsUtils.requiresPowerManagerWhitelisting()) {
                    if (powerManagerConfirmed) {
                        binding.batterySwitch.isChecked = isIgnoringOptimizations
                    } else {
                        showPowerManagerDialog()
                    }
                } else {
                    binding.batterySwitch.isChecked = isIgnoringOptimizations
                }
                Logger2.info("User approved whitelisting the app - $isIgnoringOptimizations")
            }
            LOCATION_SERVICE_ON_REQUEST -> {
                // The switch is checked only when GPS is now on and the permission is granted; any
                // other case is left to the onResume refresh.
                if (geoLocationUtils.isGpsOn()) {
                    if (geoLocationUtils.isPermissionGranted()) {
                        binding.locationSwitch.isChecked = true
                    }
                } else {
                    Logger2.verbose("Location service is still off")
                }
            }
            POWER_MANAGER_WHITELIST_REQUEST -> {
                // Set whatever the resultCode, so any return from that screen counts as confirmed.
                powerManagerConfirmed = true
            }
            ONBOARDING_DEVICE_ADMIN -> {
                // The admin outcome goes to knoxManager, and the switch follows on the next
                // refresh.
                knoxManager.handleDeviceAdminResult(resultCode)
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.info("Creating UploadAppsActionFragment")
        // The cast throws if there is no context or the application is not ObvozaApplication;
        // injection must happen before anything reads the @Inject fields.
        val app = context?.applicationContext as ObvozaApplication
        app.appComponent.inject(this)
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false)
        return binding.root
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the system result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Runs after each return from a system screen started here, so this is where changes made
     * outside the app are picked up.
     */
    override fun onResume() {
        super.onResume()
        Logger2.info("onResume")

        // Update the screen
        updateSwitchStates()
    }

    /**
     * Each row is either set up and counted, or hidden by making both its layout and its switch
     * GONE; isSwitchSatisfied and updateSwitchStates test the switch's visibility. The all row
     * needs two or more rows: location plus VPN gives 2 and shows it, while a lone VPN row gives 1
     * and hides it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stores ACTION_OK without looking at any switch, so the user can move on with nothing
        // granted.
        binding.btnNext.setOnClickListener {
            navigateToNext()
        }

        // Location permission
        var switchesCounter = 0
        if (permissionsUtils.isLocationFeatureEnabled()) {
            setupLocationPermission()
            switchesCounter++
        } else {
            binding.locationLayout.visibility = GONE
            binding.locationSwitch.visibility = GONE
        }

        // Storage permission
        if (permissionsUtils.isStorageFeatureEnabled()) {
            setupStoragePermission()
            switchesCounter++
        } else {
            binding.storageLayout.visibility = GONE
            binding.storageSwitch.visibility = GONE
        }

        // Battery permission
        if (permissionsUtils.isBatteryFeatureEnabled()
                || powerManagerAppsUtils.requiresPowerManagerWhitelisting()) {
            // The battery row is shown when the feature is on or when power-manager whitelisting
            // is required.
            setupBatteryPermission()
            switchesCounter++
        } else {
            binding.batteryLayout.visibility = GONE
            binding.batterySwitch.visibility = GONE
        }

        // VPN permission
        if (permissionsUtils.isVpnFeatureEnabled()) {
            setupVpnPermission()
            switchesCounter++
        } else {
            binding.vpnLayout.visibility = GONE
            binding.vpnSwitch.visibility = GONE
        }

        // Device Admin permission
        if (knoxManager.isDeviceAdminSupported) {
            // The device admin row depends only on support, not on a feature flag from
            // permissionsUtils.
            setupDeviceAdminSwitch()
            switchesCounter++
        } else {
            binding.deviceAdminLayout.visibility = GONE
            binding.deviceAdminSwitch.visibility = GONE
        }

        // All permissions
        if (switchesCounter > 1) {
            binding.allItem.setOnClickListener {
                toggleAllPermissions()
            }
            Logger2.info("display permission for all: $switchesCounter")
        } else {
            binding.allLayout.visibility = GONE
            binding.allSwitch.visibility = GONE
        }
    }

    /**
     * A location grant that needs the runtime check is checked only with GPS on; otherwise the
     * location-services dialog is shown. After the per-code update, the all switch is also checked
     * if every row is checked or GONE. updateSwitchStates then recomputes every switch from the
     * real state, which can override what was just set.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Logger2.info("onPermissionsGranted:$requestCode:$perms")

        when (requestCode) {
            PERMISSIONS_REQUEST_LOCATION -> {
                if (permissionsUtils.isLocationRuntimeRequired()) {
                    if (geoLocationUtils.isGpsOn()) {
                        binding.locationSwitch.isChecked = true
                    } else {
                        showLocationServiceDialog(LOCATION_SERVICE_ON_REQUEST)
                    }
                } else {
                    binding.locationSwitch.isChecked = true
                }
            }
            PERMISSIONS_REQUEST_STORAGE -> {
                binding.storageSwitch.isChecked = true
            }
            PERMISSIONS_REQUEST_ALL -> {
                // Checked at once; the updateSwitchStates call below sets it again from the state
                // of every row.
                binding.allSwitch.isChecked = true
            }
        }

        if (areAllSwitchesSatisfied()) {
            binding.allSwitch.isChecked = true
        }

        updateSwitchStates()
    }

}
