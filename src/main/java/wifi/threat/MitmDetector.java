/*
 * Base class that decides when MITM checks run and reports their outcome. Checks are queued as
 * MitmDetectionWorker jobs through the WorkScheduler, and results go out as DeviceProperty arrays
 * through eventReporter. invalidate is the entry point. When wifiHelper is ready, it marks a check
 * as requested and schedules the periodic job on the first pass and a one-time job after that.
 * When wifiHelper is not ready, it reports every attack type as false and cancels the worker.
 * Subclasses supply hasSuspiciousGateway. The two mutable flags are shared between invalidate and
 * the request accessors.
 */
package wifi.threat;

import com.google.gson.JsonObject;
import com.gallarix.core.device.properties.model.DeviceProperty;
import com.gallarix.core.mitm.MitmDetectionWorker;

import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.scheduling.DevicePropertiesScheduler;
import app.security.NetworkThreat;
import work.WorkScheduler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;

public abstract class MitmDetector {

    public final SettingsStore settings;
    public final NetworkMonitor wifiHelper;
    public final WorkScheduler workScheduler;
    public final DevicePropertiesScheduler eventReporter;
    public final DeviceChecks permissions;
    /**
     * Set by invalidate whenever wifiHelper is ready and cleared only by clearCheckRequest; the
     * not-ready path leaves it unchanged.
     */
    public boolean checkRequested;
    /**
     * Becomes true after the first scheduling pass and false when the worker is cancelled, so the
     * next ready invalidate schedules periodic work again.
     */
    public boolean periodicScheduled;

    public MitmDetector(SettingsStore settings, DevicePropertiesScheduler eventReporter,
                        NetworkMonitor wifiHelper, WorkScheduler workScheduler,
                        DeviceChecks permissions) {
        this.settings = settings;
        this.eventReporter = eventReporter;
        this.wifiHelper = wifiHelper;
        this.workScheduler = workScheduler;
        this.permissions = permissions;
    }

    /**
     * Both conditions must hold: the setting reports enabled and the grace period has ended.
     */
    public boolean canRunCheck() {
        if (!settings.isEnabledByDefault()) {
            return false;
        }
        if (!isOutsideGracePeriod()) {
            return false;
        }
        return true;
    }

    /**
     * Always returns {"ConnectionData":{}}; the inner object is created empty and never filled.
     */
    public final JsonObject buildConnectionData() {
        JsonObject connectionData = new JsonObject();
        JsonObject obj = new JsonObject();
        connectionData.add("ConnectionData", obj);
        return connectionData;
    }

    /**
     * Grace is the time left until the stored timestamp, clamped at zero and truncated to whole
     * minutes. For example, 300 000 ms ahead shows 5, 119 999 ms shows 1, and a past timestamp
     * shows 0.
     */
    public String describeState() {
        boolean canCheckMitm = wifiHelper.isReady();
        return new StringBuilder()
                .append("Can check: ").append(canCheckMitm).append("\n")
                .append("Interval: ").append(TimeUnit.MILLISECONDS.toMinutes(settings.getLong(SettingsStore.LongKey.MITM_SCHEDULE_INTERVAL))).append(" min\n")
                .append("Grace: ").append(TimeUnit.MILLISECONDS.toMinutes(Math.max(0L, settings.getLong(SettingsStore.LongKey.MITM_CONNECTIVITY_CHANGE_TIMESTAMP) - System.currentTimeMillis()))).append(" min\n")
                .append("On 3G: ").append(settings.shouldCheckMitmOn3g()).append("\n")
                .append("Rogue AP: ").append(settings.getBoolean(SettingsStore.BooleanKey.SCAN_ROGUE_ACCESS_POINT)).append("\n")
                .append("Arp: ").append(settings.getBoolean(SettingsStore.BooleanKey.SHOULD_DETECT_ARP_POISONING))
                .toString();
    }

    /**
     * The stored value is treated as the moment the grace period ends; a timestamp equal to now
     * already counts as outside it.
     */
    public final boolean isOutsideGracePeriod() {
        long graceSettingMillis = settings.getLong(SettingsStore.LongKey.MITM_CONNECTIVITY_CHANGE_TIMESTAMP);
        if (graceSettingMillis > System.currentTimeMillis()) {
            AppLogger.error(LogCategory.MITM_DETECTION, "Not trying to perform mitm check. Grace " +
                    "period is until " + new Date(graceSettingMillis) + "(millis: " +
                    graceSettingMillis + ")");
            return false;
        }
        return true;
    }

    public void invalidate(String trigger, Set<String> appsInstalled) {
        boolean canCheckMitm = wifiHelper.isReady();
        AppLogger.error(LogCategory.MITM_DETECTION, "invalidate : " + trigger + " ,canCheckMitm: " + canCheckMitm);
        if (canCheckMitm) {
            checkRequested = true;
            // Only the onConnectivityChange trigger is gated by canRunCheck. If it fails, the
            // request flag stays set but nothing is scheduled; other triggers always schedule.
            if ("onConnectivityChange".equals(trigger) && !canRunCheck()) {
                return;
            }
            if (!periodicScheduled) {
                schedulePeriodicCheck(appsInstalled);
            } else {
                scheduleOneTimeCheck();
            }
            // Set on both paths, so every later ready invalidate takes the one-time branch until a
            // not-ready call resets this flag.
            periodicScheduled = true;
        } else {
            reportNoMitm();
            workScheduler.cancelWork(MitmDetectionWorker.class);
            periodicScheduled = false;
        }
    }

    public abstract boolean hasSuspiciousGateway(List<DeviceProperty> deviceProperties);

    public boolean isCheckRequested() {
        return checkRequested;
    }

    public void clearCheckRequest() {
        checkRequested = false;
    }

    public void reportScanResults(List<DeviceProperty> deviceProperties) {
        eventReporter.scheduleOneTime("onNetworkScanResults", deviceProperties.toArray(new DeviceProperty[]{}));
    }

    public final void reportNoMitm() {
        String connectionData = buildConnectionData().toString();
        List<DeviceProperty> properties = new ArrayList<>();
        List<String> mitmAttackTypes = permissions.getMitmAttackTypes();
        // Captive is reported alongside the MITM attack types, so this report marks it false as
        // well.
        mitmAttackTypes.add(NetworkThreat.Captive.name());
        for (String type : mitmAttackTypes) {
            // Each property carries false and the same connection-data JSON string.
            properties.add(new DeviceProperty(type, false, connectionData));
        }
        eventReporter.scheduleOneTime("reportNoMitm", properties.toArray(new DeviceProperty[]{}));
    }

    public final void scheduleOneTimeCheck() {
        AppLogger.error(LogCategory.MITM_DETECTION, "Scheduling one time Mitm detection");
        // With KEEP, a new request is ignored while an existing one-time job of the same name is
        // still pending.
        workScheduler.scheduleOneTimeWork(workScheduler.newOneTimeRequestBuilder(MitmDetectionWorker.class).build(), ExistingWorkPolicy.KEEP);
    }

    public final void schedulePeriodicCheck(Set<String> appsInstalled) {
        long interval = settings.getLong(SettingsStore.LongKey.MITM_SCHEDULE_INTERVAL);
        AppLogger.error(LogCategory.MITM_DETECTION, "Scheduling the Mitm detection interval " + interval);
        PeriodicWorkRequest workRequest = workScheduler.newPeriodicRequestBuilder(MitmDetectionWorker.class, interval)
                .build();
        // UPDATE replaces the existing periodic work so that a changed interval takes effect. KEEP
        // leaves an already scheduled job and its interval as they are.
        ExistingPeriodicWorkPolicy reason = settings.hasChanged(appsInstalled, SettingsStore.LongKey.MITM_SCHEDULE_INTERVAL.getKey())
                ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP;
        workScheduler.schedulePeriodicWork(workRequest, reason);
    }
}
