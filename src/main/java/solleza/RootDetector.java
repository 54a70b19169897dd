/*
 * Runs a chain of root checks on the device, turns their combined result into DeviceProperty
 * entries, and persists the outcome so later runs build on it. runRootDetection is the entry
 * point: it loads the saved RootDetectionCause, applies one-shot and configuration-driven resets,
 * checks for unofficial ROMs, then hands one AppScanStatus to each enabled MountScanListener
 * check. updateRootState moves the persisted RootStatus between Normal, RootedCommunity and
 * RootedNonCommunity. addRootProperties reports that same result and saveDetectionState stores it.
 * State lives in SettingsStore keys and in the RootStatus held by rootStateStore, and the reset
 * methods share both.
 */
package solleza;

import android.util.Pair;

import app.config.Preconditions;
import app.detection.collect.RootStatus;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.security.RootIndicator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.gallarix.common.results.DetectionVerdict;
import com.gallarix.common.scan.AppScanStatus;
import com.gallarix.common.scan.MountScanListener;
import com.gallarix.core.device.properties.model.DeviceProperty;
import com.gallarix.core.gson.GsonUtils;
import detection.RootCheckFlags;
import detection.RootDetectionCause;
import devices.ConnectivityEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import static app.log.LogCategory.ROOT_DETECTION;
import static org.apache.commons.collections.CollectionUtils.isNotEmpty;
import static textutil.StringUtils.isNotEmpty;

public class RootDetector {
    /**
     * Settings key for the first /system mountinfo line, kept as a baseline; once it is stored,
     * getMountInfo reads it from settings instead of the shell.
     */
    private static final String MOUNT_INFO = "mount_info";
    // Matches a writable ext4 mount backed by a loop device
    public final Pattern mountInfoPattern = Pattern.compile("/[a-zA-Z]+ rw,(no|rel)atime.*?- ext4 /dev/block/loop[0-9] rw,seclabel,data=ordered");

    /**
     * Holds the persisted RootStatus; updateRootState, the reset methods and clearDmVerityKeys all
     * write it, and runRootDetection logs its final name.
     */
    public final LogWriter rootStateStore;
    public final SettingsStore settings;
    /**
     * Supplies the device id that is matched against the one-shot reset lists, and receives the
     * final ROOT_DETECTION event.
     */
    public final ConnectivityEvent deviceInfo;
    /**
     * Parses the unofficial ROM lists, which are stored in settings as JSON strings.
     */
    public final GsonUtils gsonUtils;

    public RootDetector(SettingsStore settings, ConnectivityEvent deviceInfo, LogWriter rootStateStore,
                        GsonUtils gsonUtils) {
        this.settings = settings;
        this.deviceInfo = deviceInfo;
        this.rootStateStore = rootStateStore;
        this.gsonUtils = gsonUtils;
    }

    /**
     * True once getMountInfo has stored a non-null baseline under MOUNT_INFO.
     */
    public final boolean hasMountInfoBaseline() {
        return this.settings.getStringValue(MOUNT_INFO, null) != null;
    }

    /**
     * Advances the persisted RootStatus and returns (rooted, rootedNonCommunity), which are never
     * both true. RootedNonCommunity never changes here. RootedCommunity stays while isSuspicious
     * holds and otherwise drops to RootedNonCommunity. From any other state, isSuspicious gives
     * RootedCommunity, isFlagged or a mount change gives RootedNonCommunity, and otherwise Normal.
     * Example: prev Normal, isSuspicious false, mountChanged true gives RootedNonCommunity and
     * (false, true).
     */
    public final Pair<Boolean, Boolean> updateRootState(RootDetectionCause rootDetectionCause, AppScanStatus detectionResult,
                                                  boolean mountChanged) {


        // Starts true so the two RootedCommunity outcomes (kept or newly entered) need no
        // assignment; every other branch clears it.
        boolean rooted = true;
        boolean rootedNonCommunity = false;
        RootStatus prevState = rootStateStore.getRootStatus();
        RootStatus state = prevState;
        if (RootStatus.RootedNonCommunity.equals(prevState)) {
            // rooted non community will remain forever
            AppLogger.error(ROOT_DETECTION, "current state is rooted non community it will always remain RootedNonCommunity");
            rootedNonCommunity = true;
            rooted = false;
        } else if (RootStatus.RootedCommunity.equals(prevState)) {
            if (detectionResult.isSuspicious()) {
                AppLogger.error(ROOT_DETECTION, "su file exists, state remains RootedCommunity");
            } else {
                // the su file was removed, it will become rooted non community
                AppLogger.error(ROOT_DETECTION, "su file is missing, state becomes RootedNonCommunity");
                rooted = false;
                rootedNonCommunity = true;
                state = RootStatus.RootedNonCommunity;
            }
        } else {
            // prev state was normal
            if (detectionResult.isSuspicious()) {
                AppLogger.error(ROOT_DETECTION, "su file found, state becomes RootedCommunity");
                // Only this branch and the one below record causes; runRootDetection persists the
                // cause afterwards through saveDetectionState.
                rootDetectionCause.setSuFileFound(true);
                state = RootStatus.RootedCommunity;
            } else if (detectionResult.isFlagged() || mountChanged) {
                AppLogger.error(ROOT_DETECTION, "su file is missing, state becomes RootedNonCommunity");
                rootedNonCommunity = true;
                rooted = false;
                state = RootStatus.RootedNonCommunity;
                // Each cause is copied from the current result, so a check that is false now also
                // writes false into this cause object.
                rootDetectionCause.setDmVerityChanged(detectionResult.isRedirectChecked());
                rootDetectionCause.setPartitionWritable(detectionResult.isBlocked());
                rootDetectionCause.setUnixSocketOpened(detectionResult.isTrusted());
                rootDetectionCause.setSystemPropertyChanged(detectionResult.isVerified());
                rootDetectionCause.setSuPartitionAdded(mountChanged);
                rootDetectionCause.setMagiskHideDetected(detectionResult.isResultSet());
            } else {
                AppLogger.error(ROOT_DETECTION, "state is Normal");
                rooted = false;
                state = RootStatus.Normal;
            }
        }
        // Written on every path, including the unchanged ones, so the store reflects the latest
        // evaluation.
        rootStateStore.setRootStatus(state);
        return Pair.create(rooted, rootedNonCommunity);
    }

    /**
     * Builds a new result object; runRootDetection creates one per run and shares it with every
     * check.
     */
    public AppScanStatus createDetectionResult() {
        return new AppScanStatus();
    }

    /**
     * One-shot: if this device's id is in the configured list and DM_VERITY_ROOT_STATE_WAS_RESET
     * is not set, it clears the dm-verity keys, which also sets RootStatus to Normal, and then
     * sets the flag so this does not repeat. An empty list or id skips it, and exceptions are
     * logged and swallowed so the detection run continues.
     */
    public final void resetOnDmVerityChange() {
        try {
            if (!settings.getBoolean(SettingsStore.BooleanKey.DM_VERITY_ROOT_STATE_WAS_RESET)) {
                List<String> devicesIds = settings.getResetDmVerityRootStateIds();
                String deviceId = deviceInfo.getDeviceId();
                if (isNotEmpty(devicesIds) && isNotEmpty(deviceId) && devicesIds.contains(deviceId)) {
                    AppLogger.error(ROOT_DETECTION, "We found out that we need to reset our dm verity root state." +
                            " device id: " + deviceId);
                    clearDmVerityKeys();
                    settings.putBoolean(SettingsStore.BooleanKey.DM_VERITY_ROOT_STATE_WAS_RESET, true);
                }
            }
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(ROOT_DETECTION, "Failed to checkRootStatusReset", ex);
        }
    }

    /**
     * Adds all of our root signs to the device properties.
     */
    public final void addRootProperties(List<DeviceProperty> deviceProperties, Pair<Boolean, Boolean> rootStates, AppScanStatus detectionResult,
                                   String rootedExtraData, boolean suPartitionAdded, String mountInfoOutput) {

        // Unboxes both flags, and checkNotNull rejects a Pair with a null half. The second value
        // is the rootedNonCommunity flag from updateRootState and feeds the RootedNonCommunity
        // property.
        boolean rooted = Preconditions.checkNotNull(rootStates.first, "first");
        boolean rootedCommunity = Preconditions.checkNotNull(rootStates.second, "second");

        // The same JSON summary is attached as extra data to both overall verdict properties.
        String extraData = buildExtraDataJson(suPartitionAdded, detectionResult, rootedExtraData);
        AppLogger.error(ROOT_DETECTION, "Extra data contains: " + extraData);

        // Adds thirteen properties. ROOTED here is the combined verdict that replaces any raw
        // ROOTED entry removed by extractRootedValue. SUFileFound and DMVerityDisabled carry the
        // raw su extra data, and the others carry none.
        deviceProperties.add(new DeviceProperty(RootIndicator.ROOTED.name(), rooted, extraData));
        deviceProperties.add(new DeviceProperty(RootIndicator.RootedNonCommunity.name(), rootedCommunity, extraData));
        deviceProperties.add(new DeviceProperty(RootIndicator.SUFileFound.name(), detectionResult.isSuspicious(), rootedExtraData));
        deviceProperties.add(new DeviceProperty(RootIndicator.PartitionWritable.name(), detectionResult.isBlocked(), null));
        deviceProperties.add(new DeviceProperty(RootIndicator.SUPartitionAdded.name(), suPartitionAdded, null));
        deviceProperties.add(new DeviceProperty(RootIndicator.DMVerityChanged.name(), detectionResult.isRedirectChecked(), null));
        // Reported inverted: saveDetectionState stores isActive as DM_VERITY_ON, while this
        // property is its negation.
        deviceProperties.add(new DeviceProperty(RootIndicator.DMVerityDisabled.name(), !detectionResult.isActive(), rootedExtraData));
        deviceProperties.add(new DeviceProperty(RootIndicator.UnixSocketOpened.name(), detectionResult.isTrusted(), null));
        deviceProperties.add(new DeviceProperty(RootIndicator.SystemRootProperties.name(), detectionResult.isVerified(), null));
        deviceProperties.add(new DeviceProperty(RootIndicator.MountInfo.name(), mountInfoOutput, null));
        deviceProperties.add(new DeviceProperty(RootIndicator.MagiskInstalled.name(), detectionResult.forced, null));
        deviceProperties.add(new DeviceProperty(RootIndicator.Ports.name(), detectionResult.label, null));
        deviceProperties.add(new DeviceProperty(RootIndicator.MagiskHideDetected.name(), detectionResult.isResultSet(), null));

    }

    /**
     * Loads the cause written by saveRootDetectionCause. An empty setting, a JSON null, or any
     * read or parse failure yields a new empty RootDetectionCause, so callers never get null.
     */
    public final RootDetectionCause getRootDetectionCause() {
        try {
            String resetRootDetectionCause = settings.getString(SettingsStore.SettingKey.ROOT_DETECTION_CAUSE);
            if (isNotEmpty(resetRootDetectionCause)) {
                RootDetectionCause rootDetectionCause = new Gson().fromJson(
                        resetRootDetectionCause, RootDetectionCause.class);
                if (rootDetectionCause != null) {
                    return rootDetectionCause;
                }
            }
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(ROOT_DETECTION, "Failed to getRootDetectionCause", ex);
        }
        // return empty object
        return new RootDetectionCause();
    }

    /**
     * Pulls out ROOTED entries whose value equals "true" (added by the su check in
     * runRootDetection), marks the result suspicious, and removes them so addRootProperties can
     * add the single combined ROOTED verdict. Returns the extra of the last such entry, or "" when
     * there is none. It must run before updateRootState, which reads isSuspicious.
     */
    public final String extractRootedValue(List<DeviceProperty> deviceProperties, AppScanStatus detectionResult) {
        String rootedExtraData = "";
        Iterator<DeviceProperty> iter = deviceProperties.iterator();
        while (iter.hasNext()) {
            DeviceProperty prop = iter.next();
            if (prop.getKey().equals(RootIndicator.ROOTED.name())) {
                if (prop.getValue().equals("true")) {
                    rootedExtraData = prop.getExtra();
                    detectionResult.setSuspicious(true);
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    iter.remove();
                }
            }
        }
        return rootedExtraData;
    }

    /**
     * Builds the JSON string attached to the verdict properties: a rootedTypes array of short
     * tags, one boolean per indicator, and the indicator's non-empty detail strings when it fired.
     * Example: suPartitionAdded true with no other signal gives rootedTypes
     * ["rootedMountChange","suFileNotFound"], SUPartitionAdded true, and suFileRemoved taken from
     * the stored SU_FILE_FOUND.
     */
    public final String buildExtraDataJson(boolean suPartitionAdded, AppScanStatus detectionResult, String rootedExtraData) {
        JsonObject extraData = new JsonObject();

        JsonArray rootedTypes = new JsonArray();
        if (suPartitionAdded) {
            rootedTypes.add(new JsonPrimitive("rootedMountChange"));
        }
        if (detectionResult.isRedirectChecked()) {
            rootedTypes.add(new JsonPrimitive("rootedDMVerify"));
        }
        if (detectionResult.isBlocked()) {
            rootedTypes.add(new JsonPrimitive("rootedRWSystem"));
        }
        if (detectionResult.isTrusted()) {
            rootedTypes.add(new JsonPrimitive("rootedSocket"));
        }
        // Exactly one of these two tags is always added, so rootedTypes is never empty.
        if (detectionResult.isSuspicious()) {
            rootedTypes.add(new JsonPrimitive("suFileFound"));
        } else {
            rootedTypes.add(new JsonPrimitive("suFileNotFound"));
        }
        extraData.add("rootedTypes", rootedTypes);

        extraData.addProperty(RootIndicator.SUFileFound.name(), detectionResult.isSuspicious());
        if (detectionResult.isSuspicious()) {
            if (isNotEmpty(rootedExtraData)) {
                extraData.addProperty("suFile", rootedExtraData);
            }
            if (isNotEmpty(detectionResult.targetPackage)) {
                extraData.addProperty("suFileDetection", detectionResult.targetPackage);
            }
            if (isNotEmpty(detectionResult.installer)) {
                extraData.addProperty("suFileOutput", detectionResult.installer);
            }
        } else {
            // Read before saveDetectionState overwrites SU_FILE_FOUND later in the same run, so it
            // reflects whether the previous run found the su signal.
            extraData.addProperty("suFileRemoved", settings.getBoolean(SettingsStore.BooleanKey.SU_FILE_FOUND));
        }

        boolean partitionWritable = detectionResult.isBlocked();
        extraData.addProperty(RootIndicator.PartitionWritable.name(), partitionWritable);
        if (partitionWritable) {
            if (isNotEmpty(detectionResult.sourcePackage)) {
                extraData.addProperty("rwPermissionOutput", detectionResult.sourcePackage);
            }
        }
        extraData.addProperty(RootIndicator.DMVerityChanged.name(), detectionResult.isRedirectChecked());
        extraData.addProperty(RootIndicator.SUPartitionAdded.name(), suPartitionAdded);
        extraData.addProperty(RootIndicator.UnixSocketOpened.name(), detectionResult.isTrusted());
        extraData.addProperty(RootIndicator.MagiskHideDetected.name(), detectionResult.isResultSet());

        boolean systemRootProperties = detectionResult.isVerified();
        extraData.addProperty(RootIndicator.SystemRootProperties.name(), systemRootProperties);
        if (systemRootProperties) {
            if (isNotEmpty(detectionResult.signature)) {
                extraData.addProperty("systemPropertyDetection", detectionResult.signature);
            }
            if (isNotEmpty(detectionResult.certDigest)) {
                extraData.addProperty("systemPropertyOutput", detectionResult.certDigest);
            }
        }
        extraData.addProperty(RootIndicator.MagiskHideDetected.name(), detectionResult.isResultSet());

        // Added only when non-empty, so the key is absent rather than blank.
        String reason = detectionResult.getReason();
        if (isNotEmpty(reason)) {
            extraData.addProperty("magiskHideDescription", reason);
        }
        return extraData.toString();
    }

    /**
     * Returns only the first /system line of this process's mountinfo through a shell pipe, or
     * null when grep prints nothing. The process is destroyed and the reader closed even if
     * reading throws.
     */
    public final String readMountInfoLine() throws IOException {
        Runtime runtime = Runtime.getRuntime();
        String commands[] = new String[]{"sh", "-c",
                "cat /proc/self/mountinfo | grep /system"};
        LogCategory legacyCategory = LogCategory.LEGACY;

        Process proc = runtime.exec(commands);


        BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8));
        try {
            return reader.readLine();
        } finally {
            proc.destroy();
            reader.close();
        }

    }

    /**
     * Adds one AndroidUnofficialRom property whenever it returns normally. The value is boolean
     * false when the feature flag is off. Otherwise it is the string "true" with the description
     * when describeMounts returns non-empty text, else "false". Runs before the root-detection
     * enabled check, so this property is reported even when root detection is disabled.
     */
    public final void checkUnofficialRom(List<DeviceProperty> deviceProperties, MountScanListener mountScanListener) {
        if (!settings.getBoolean(SettingsStore.BooleanKey.UNOFFICIAL_ROM_DETECTION_ENABLED)) {
            AppLogger.error(ROOT_DETECTION, "unofficialRomCheck id flag OFF");
            deviceProperties.add(new DeviceProperty(RootIndicator.AndroidUnofficialRom.name(), false, null));
            return;
        }

        String romsListString = this.settings.getString(SettingsStore.SettingKey.UNOFFICIAL_ROMS_LIST);

        String romsPackage = this.settings.getString(SettingsStore.SettingKey.UNOFFICIAL_ROM_PACKAGE_LIST);

        List<String> knownRoms = gsonUtils.parseStringList(romsListString);

        List<String> knownRomsPackage = gsonUtils.parseStringList(romsPackage);

        String isUnofficialRom = "false";
        String romDescription = null;

        // With both lists empty there is nothing to compare, so the check is skipped and the
        // property stays "false".
        if (knownRoms.isEmpty() && knownRomsPackage.isEmpty()) {
            AppLogger.warn(ROOT_DETECTION, "unofficialRomCheck: there are no roms to check");
        } else {
            try {
                romDescription = mountScanListener.describeMounts(knownRoms, knownRomsPackage);
            } catch (Exception ex) {
                AppLogger.debugWithThrowable(ROOT_DETECTION, "unofficialRomCheck: failed to run UnofficialRomCheck", ex);
            }
            if (isNotEmpty(romDescription)) {
                isUnofficialRom = "true";
                AppLogger.error(ROOT_DETECTION, "unofficialRomCheck: Found Unofficial Rom");
            }
        }
        deviceProperties.add(new DeviceProperty(RootIndicator.AndroidUnofficialRom.name(), isUnofficialRom, romDescription));
    }

    /**
     * Full reset: every stored per-check setting is cleared along with the cause and RootStatus.
     */
    public void resetRootState(RootDetectionCause rootDetectionCause) {
        resetRootStateSelectively(rootDetectionCause, true, true, true,
                true, true, true,
                true);
    }

    /**
     * Always sets RootStatus to Normal and wipes and saves the whole cause, whatever the flags;
     * the flags only choose which stored per-check settings are cleared. resetDmVerity goes
     * through clearDmVerityKeys, which removes the dm-verity keys instead of writing false.
     */
    public void resetRootStateSelectively(RootDetectionCause rootDetectionCause,
                                          boolean resetSuFile, boolean resetDmVerity,
                                          boolean resetPartitionWritable, boolean resetUnixSocket,
                                          boolean resetSystemProperty, boolean resetMounts, boolean resetMagisk) {
        rootStateStore.setRootStatus(RootStatus.Normal);
        rootDetectionCause.reset();
        saveRootDetectionCause(rootDetectionCause);
        if (resetSuFile) {
            settings.putBoolean(SettingsStore.BooleanKey.SU_FILE_FOUND, false);
        }
        if (resetDmVerity) {
            clearDmVerityKeys();
        }
        if (resetPartitionWritable) {
            settings.putBoolean(SettingsStore.BooleanKey.PARTITION_WRITABLE, false);

        }
        if (resetUnixSocket) {
            settings.putBoolean(SettingsStore.BooleanKey.UNIX_SOCKET_OPENED, false);

        }
        if (resetSystemProperty) {
            settings.putBoolean(SettingsStore.BooleanKey.SYSTEM_PROPERTY_CHANGED, false);

        }
        if (resetMounts) {
            settings.putBoolean(SettingsStore.BooleanKey.ROOT_MOUNTED_CHANGED, false);
        }
        if (resetMagisk) {
            settings.putBoolean(SettingsStore.BooleanKey.MAGISK_HIDE_DETECTED, false);
        }
    }

    /**
     * Removes all versions of the dm-verity and verity-mode keys and sets RootStatus to Normal, so
     * every caller also drops any rooted state.
     */
    public final void clearDmVerityKeys() {
        settings.removeAllVersions(SettingsStore.BooleanKey.DM_VERITY_CHANGED.getKey());
        settings.removeAllVersions(SettingsStore.BooleanKey.DM_VERITY_PERVIOUS_STATUS.getKey());
        settings.removeAllVersions(SettingsStore.BooleanKey.DM_VERITY_ON.getKey());
        settings.removeAllVersions(SettingsStore.CounterKey.ANDROID_VERSION_IN_VERITY_MODE_LAST_CHECK.getKey());
        settings.removeAllVersions(SettingsStore.SettingKey.VERITY_MODE_LAST_VALUE.getKey());
        settings.removeAllVersions(SettingsStore.BooleanKey.VERITY_MODE_SKIP_VERITY_MODE_PROP.getKey());
        rootStateStore.setRootStatus(RootStatus.Normal);
    }

    /**
     * The two one-shot resets run before the configuration check, which then sees the RootStatus
     * and cause they may have reset.
     */
    public final void resetIfNeeded(RootCheckFlags rootCheckFlags, RootDetectionCause rootDetectionCause) {
        resetOnDmVerityChange();
        resetOnDeviceIdChange(rootDetectionCause);
        resetOnConfigChange(rootCheckFlags, rootDetectionCause);
    }

    public void resetOnConfigChange(RootCheckFlags rootCheckFlags, RootDetectionCause rootDetectionCause) {
        // only reset if we have the state rooted
        if (rootStateStore.getRootStatus() != RootStatus.Normal) {
            // Resets everything to default values if the root detection is disabled in the configuration
            if(!rootCheckFlags.isEnabled()) {
                AppLogger.error(ROOT_DETECTION, "Root detection is disabled by configuration. Reset everything.");
                resetRootState(rootDetectionCause);
                return;
            }

            // Each flag is true only when a check is now off in configuration but the saved cause
            // says it fired. Example: isUnixSocketOpened false with cause.isUnixSocketOpened true
            // sets resetUnixSocket, so shouldReset is true. Only UNIX_SOCKET_OPENED is then
            // cleared among the per-check keys, while status and cause are fully reset.
            boolean resetSuFile = !rootCheckFlags.isSuFileFound() && rootDetectionCause.isSuFileFound();
            boolean resetDmVerity = !rootCheckFlags.isDmVerityChange() && rootDetectionCause.isDmVerityChanged();
            boolean resetPartitionWritable = !rootCheckFlags.isPartitionRWPermission() && rootDetectionCause.isPartitionWritable();
            boolean resetUnixSocket = !rootCheckFlags.isUnixSocketOpened() && rootDetectionCause.isUnixSocketOpened();
            boolean resetSystemProperty = !rootCheckFlags.isSystemProperty() && rootDetectionCause.isSystemPropertyChanged();
            boolean resetMounts = !rootCheckFlags.isMountChange() && rootDetectionCause.isSuPartitionAdded();
            boolean resetMagisk = !rootCheckFlags.isDetectMagiskHide() && rootDetectionCause.isMagiskHideDetected();
            boolean shouldReset = resetSuFile || resetDmVerity || resetPartitionWritable ||
                    resetUnixSocket || resetSystemProperty || resetMounts || resetMagisk;
            String msg = String.format("Configuration changed, %sneed to reset the state (conf=%s, state=%s)", shouldReset ? "" : "no ", rootCheckFlags, rootDetectionCause);
            AppLogger.error(ROOT_DETECTION, msg);
            if (shouldReset) {
                resetRootStateSelectively(rootDetectionCause, resetSuFile, resetDmVerity, resetPartitionWritable, resetUnixSocket, resetSystemProperty,
                        resetMounts, resetMagisk);
            }
        }
    }

    /**
     * Same one-shot pattern as resetOnDmVerityChange, but it uses ROOT_STATE_WAS_RESET and the
     * getRestRootStateIds list and performs a full resetRootState.
     */
    public final void resetOnDeviceIdChange(RootDetectionCause rootDetectionCause) {
        try {
            if (!settings.getBoolean(SettingsStore.BooleanKey.ROOT_STATE_WAS_RESET)) {
                List<String> devicesIds = settings.getRestRootStateIds();
                String deviceId = deviceInfo.getDeviceId();
                if (isNotEmpty(devicesIds) && isNotEmpty(deviceId) && devicesIds.contains(deviceId)) {
                    AppLogger.error(ROOT_DETECTION, "We found out that we need to reset our root state. device id: " + deviceId);
                    resetRootState(rootDetectionCause);
                    settings.putBoolean(SettingsStore.BooleanKey.ROOT_STATE_WAS_RESET, true);
                }
            }
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(ROOT_DETECTION, "Failed to checkRootStatusReset", ex);
        }
    }

    /**
     * Runs our root detection.
     *
     * @param deviceProperties   The list to populate with the detection result.
     * @param mountScanListener  The checks run on the device.
     */
    public void runRootDetection(List<DeviceProperty> deviceProperties, MountScanListener mountScanListener) {

        try {
            // The cause is loaded once and passed through the resets and updateRootState;
            // saveDetectionState persists it at the end.
            RootDetectionCause rootDetectionCause = getRootDetectionCause();


            RootCheckFlags rootCheckFlags = settings.getDetectionOptions();

            // Resets run before the enabled check, so a disabled configuration still clears a
            // rooted state.
            resetIfNeeded(rootCheckFlags, rootDetectionCause);

            checkUnofficialRom(deviceProperties, mountScanListener);

            // Runs root detection only if it is enabled in configuration.
            if(!rootCheckFlags.isEnabled()) {
                AppLogger.warn(ROOT_DETECTION, "Root detection is disabled by configuration");
                return;
            }

            AppLogger.error(ROOT_DETECTION, "Running RootDetection");

            // This one result object goes to every check below, then updateRootState,
            // addRootProperties and saveDetectionState read it.
            AppScanStatus detectionResult = createDetectionResult();
            if (rootCheckFlags.isSuFileFound()) {
                Pair<DetectionVerdict, String> detectionVerdict = mountScanListener.evaluateResult(detectionResult);
                // Only a ROOTED verdict adds a property; it is a raw entry that extractRootedValue
                // later removes and folds into the result.
                if (DetectionVerdict.ROOTED.equals(detectionVerdict.first)) {
                    deviceProperties.add(new DeviceProperty(RootIndicator.ROOTED.name(), true, detectionVerdict.second));
                }
            }

            if (rootCheckFlags.isDetectMagiskHide()) {
                mountScanListener.onScanFailed(detectionResult);
            }


            // Returning here leaves any raw ROOTED entry from the su check in the list and skips
            // the state update and saving.
            if (!settings.getBoolean(SettingsStore.BooleanKey.SHOULD_DETECT_ROOT_ADVANCED)) {
                AppLogger.error(ROOT_DETECTION, "Root Advanced Detection is turned off!");
                return;
            }

            String mountInfoOutput;
            mountInfoOutput = getMountInfo();

            String rootedExtraData;
            // Must follow the su check and precede updateRootState, which reads the suspicious
            // flag this sets.
            rootedExtraData = extractRootedValue(deviceProperties, detectionResult);

            boolean suPartitionAdded;
            // checkMountInfoMatch runs only when mount-change detection is enabled; otherwise
            // suPartitionAdded is false.
            if (rootCheckFlags.isMountChange() && checkMountInfoMatch()) {
                AppLogger.error(ROOT_DETECTION, "Detected Root - on mount check (SUPartitionAdded)");
                suPartitionAdded = true;
            } else {
                suPartitionAdded = false;
            }

            mountScanListener.onScanFinished(detectionResult);
            if (rootCheckFlags.isPartitionRWPermission()) {
                mountScanListener.onDeviceUnchecked(detectionResult);
            }
            if (rootCheckFlags.isUnixSocketOpened()) {
                mountScanListener.onScanCancelled(detectionResult);
            }
            if (rootCheckFlags.isSystemProperty()) {
                mountScanListener.onDeviceChecked(detectionResult);
            }
            mountScanListener.onScanStarted(detectionResult);

            Pair<Boolean, Boolean> rootStates = updateRootState(rootDetectionCause, detectionResult, suPartitionAdded);

            addRootProperties(deviceProperties, rootStates, detectionResult, rootedExtraData, suPartitionAdded, mountInfoOutput);
            saveDetectionState(detectionResult, suPartitionAdded, rootDetectionCause);

            // Logs the status as stored by updateRootState.
            deviceInfo.logEvent("ROOT_DETECTION", rootStateStore.getRootStatus().name());
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(ROOT_DETECTION, "Failed to run root detection", ex);
        } catch (IncompatibleClassChangeError ex) {
            AppLogger.debugWithThrowable(ROOT_DETECTION, "ERROR in root detection", ex);
        }
    }

    /**
     * Returns the stored baseline if one exists. Otherwise it reads the first /system mountinfo
     * line and stores it when non-empty. It yields the literal "failed" when reading throws or no
     * line is available. Once stored, the baseline is never refreshed here.
     */
    public String getMountInfo() {
        String mountInfoOutput = null;
        if (hasMountInfoBaseline()) {
            AppLogger.error(ROOT_DETECTION, "Mount info base line exists. Exiting");
            try {
                mountInfoOutput = settings.getStringValue(MOUNT_INFO, null);
            } catch (Exception ex) {
                AppLogger.debugWithThrowable(ROOT_DETECTION, "Could not read mount info content", ex);
                return "failed";
            }
        } else {
            try {
                mountInfoOutput = readMountInfoLine();
                AppLogger.error(ROOT_DETECTION, "Mount info file contains the following line: " + mountInfoOutput);
                if (isNotEmpty(mountInfoOutput)) {
                    settings.putEncryptedString(MOUNT_INFO, mountInfoOutput);
                }
            } catch (Exception ex) {
                AppLogger.debugWithThrowable(ROOT_DETECTION, "Could not save mountinfo data", ex);
                return "failed";
            }
        }
        if (mountInfoOutput == null) {
            mountInfoOutput = "failed";
        }
        return mountInfoOutput;
    }



    /**
     * Persists each per-check result for later runs under the keys that resetRootStateSelectively
     * clears. SU_FILE_FOUND written here is what the next run's buildExtraDataJson reports as
     * suFileRemoved.
     */
    public final void saveDetectionState(AppScanStatus detectionResult, boolean suPartitionAdded,
                                           RootDetectionCause rootDetectionCause) {
        settings.putBoolean(SettingsStore.BooleanKey.DM_VERITY_CHANGED, detectionResult.isRedirectChecked());

        settings.putBoolean(SettingsStore.BooleanKey.DM_VERITY_ON, detectionResult.isActive());

        settings.putBoolean(SettingsStore.BooleanKey.PARTITION_WRITABLE, detectionResult.isBlocked());

        settings.putBoolean(SettingsStore.BooleanKey.ROOT_MOUNTED_CHANGED, suPartitionAdded);

        settings.putBoolean(SettingsStore.BooleanKey.UNIX_SOCKET_OPENED, detectionResult.isTrusted());

        settings.putBoolean(SettingsStore.BooleanKey.SYSTEM_PROPERTY_CHANGED, detectionResult.isVerified());

        settings.putBoolean(SettingsStore.BooleanKey.SU_FILE_FOUND, detectionResult.isSuspicious());

        saveRootDetectionCause(rootDetectionCause);

        settings.putBoolean(SettingsStore.BooleanKey.MAGISK_HIDE_DETECTED, detectionResult.isResultSet());
    }

    /**
     * A null cause is ignored. Serialization or store failures are logged and swallowed, so the
     * earlier saved value stays.
     */
    public final void saveRootDetectionCause(RootDetectionCause rootDetectionCause) {
        if (null != rootDetectionCause) {
            try {
                String resetRootDetectionCause = new Gson().toJson(rootDetectionCause);
                settings.putString(SettingsStore.SettingKey.ROOT_DETECTION_CAUSE, resetRootDetectionCause);
            } catch (Exception ex) {
                AppLogger.debugWithThrowable(ROOT_DETECTION, "Failed to setRootDetectionCause", ex);
            }
        }
    }

    /**
     * Scans every mountinfo line with mountInfoPattern and returns true at the first match.
     * Without a match it returns the stored ROOT_MOUNTED_CHANGED flag, so a saved mount change
     * keeps reporting true until a reset clears it. If an exception occurs, the flag value read so
     * far is returned, or false if reading the flag itself failed.
     */
    public boolean checkMountInfoMatch() {
        boolean mount = false;
        try {
            mount = settings.getBoolean(SettingsStore.BooleanKey.ROOT_MOUNTED_CHANGED);

            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("cat /proc/self/mountinfo");

            BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream(), StandardCharsets.UTF_8));

            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (mountInfoPattern.matcher(line).find()) {
                        AppLogger.error(ROOT_DETECTION, "Found mount match. Reporting device as rooted!");
                        return true;
                    }
                }
            } finally {
                proc.destroy();
                reader.close();
            }
        } catch (Exception ex) {
            AppLogger.debugWithThrowable(ROOT_DETECTION, "Could not check mount match", ex);
        }
        return mount;
    }
}
