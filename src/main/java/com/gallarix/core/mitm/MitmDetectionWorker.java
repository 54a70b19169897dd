/*
 * WorkManager job that runs one round of man-in-the-middle checks on the current network and
 * publishes the findings. executeWork holds a class-wide lock and returns early while the loader,
 * the injected provider or the network monitor is not ready. Otherwise it stamps a grace-period
 * timestamp, collects ARP-poisoning and rogue access point entries, and asks the provider for
 * SSL-stripping, certificate and optional TLS-downgrade results. reportResults turns those
 * verdicts into DeviceProperty entries and one analytics event. The whole list then goes to the
 * detector and, on Wi-Fi with a pending check request, to the Wi-Fi change listener.
 */
package com.gallarix.core.mitm;

import android.content.Context;
import android.os.Build;
import android.security.NetworkSecurityPolicy;
import android.util.Pair;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkerParameters;
import com.gallarix.common.results.ScanVerdict;
import com.gallarix.common.scan.ScanResultProvider;
import com.gallarix.core.common.work.BaseCoreWorker;
import com.gallarix.core.device.properties.model.DeviceProperty;
import app.config.DeviceChecks;
import app.detection.collect.NetworkMonitor;
import devices.ConnectivityEvent;
import app.settings2.EncryptedDexLoader;
import app.events2.EventDispatcher;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import app.log.AppLogger;
import app.log.LogCategory;
import network.NetworkChangeListener;
import javax.inject.Provider;
import app.security.NetworkThreat;
import app.events.SettingsStore;
import wifi.threat.ArpPoisonDetector;
import wifi.threat.MitmDetector;
import wifi.threat.ScanReporter;

public class MitmDetectionWorker extends BaseCoreWorker {

    // keeps MITM checks from running in parallel
    public static final Object LOCK = new Object();

    public MitmDetector deviceReporter;
    public EventDispatcher eventDispatcher;
    public NetworkMonitor networkMonitor;
    public NetworkChangeListener eventSender;
    public ConnectivityEvent analytics;
    /**
     * Read for feature switches and the grace period, and written with the connectivity timestamp.
     */
    public SettingsStore featureFlags;

    public DeviceChecks networkPolicy;
    public EncryptedDexLoader dexLoader;
    public Provider<ScanResultProvider> dexProvider;
    public ArpPoisonDetector arpDetector;

    public ScanReporter reporter;

    public MitmDetectionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        // Injection happens in the constructor, so the fields above are set before WorkManager
        // calls executeWork.
        injectDependencies().inject(this);
    }

    /**
     * @return true if cleartext traffic is permitted, in general or to the MITM test host.
     *
     * Always returns true unless {@link DeviceChecks#isDebugBuild()} holds on API 28 and above.
     */
    public final boolean isCleartextPermitted() {
        // The per-host overload needs API 24, which this branch covers. The result is true if
        // either the global policy or the host-specific rule allows cleartext; for example, global
        // false but the test host allowed gives true.
        if (DeviceChecks.isDebugBuild() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            NetworkSecurityPolicy networkSecurityPolicy = NetworkSecurityPolicy.getInstance();
            boolean permitted = networkSecurityPolicy.isCleartextTrafficPermitted();
            boolean permittedToTestHost = networkSecurityPolicy.isCleartextTrafficPermitted("mitm-probe.example");
            AppLogger.error(LogCategory.MITM_DETECTION, "Checking if cleartext traffic is permitted " +
                "[permitted=" + permitted + ", permittedToMitmHost=" + permittedToTestHost + "]");
            return permitted || permittedToTestHost;
        } else {
            return true;
        }
    }

    @NonNull
    @Override
    public androidx.work.ListenableWorker.Result executeWork(@NonNull androidx.work.Data input) {
        // The lock is static, so runs are serialized across all instances of this worker in the
        // process and never probe or write the timestamp concurrently.
        synchronized (LOCK) {
            try {
                // Each early exit returns success, so WorkManager neither retries nor marks the
                // work as failed.
                if (!dexLoader.tryLoad()) {
                    AppLogger.warn(LogCategory.MITM_DETECTION, "dex is not loaded yet");
                    return androidx.work.ListenableWorker.Result.success();
                }
                ScanResultProvider dex = dexProvider.get();
                if (dex == null) {
                    AppLogger.warn(LogCategory.MITM_DETECTION, "dex is not injected");
                    return androidx.work.ListenableWorker.Result.success();
                }

                if (!networkMonitor.isReady()) {
                    AppLogger.error(LogCategory.MITM_DETECTION, "skipping check mitm check");
                    return androidx.work.ListenableWorker.Result.success();
                }

                AppLogger.error(LogCategory.MITM_DETECTION, "performing MiTM scans");
                // Written before any probe runs, so the timestamp is stored even if a later step
                // throws.
                setConnectivityValidDate();
                eventDispatcher.notifyStart(EventDispatcher.EventType2.Network);
                ArrayList<DeviceProperty> networkThreats = new ArrayList<>();
                //check Arp Poisoning
                DeviceProperty arpPoisoning = new DeviceProperty(NetworkThreat.ArpPoisoning.name(), false, null);
                if (featureFlags.getBoolean(SettingsStore.BooleanKey.SHOULD_DETECT_ARP_POISONING)) {
                    Pair<Boolean, String> arpPoisoningResult = arpDetector.checkArpPoisoning();
                    arpPoisoning.setValue(arpPoisoningResult.first);
                    arpPoisoning.setExtra(arpPoisoningResult.second);
                    if (arpPoisoningResult.first) {
                        AppLogger.error(LogCategory.MITM_DETECTION, "Device under arp poisoning attack !");
                    }
                }
                networkThreats.add(arpPoisoning);

                DeviceProperty rogueAccessPoint = new DeviceProperty(NetworkThreat.RogueAccessPointConnected.name(), false, null);
                // The property is passed to networkPolicy before it joins the list, so whatever
                // that call leaves in it is what gets reported.
                networkPolicy.reportProperties(rogueAccessPoint);
                networkThreats.add(rogueAccessPoint);

                // the stripping result is replaced by an empty one if cleartext traffic is not permitted
                Pair<ScanVerdict, String> sslStrippingResult = null;
                if (isCleartextPermitted()) {
                    sslStrippingResult = dex.getFallbackResult();
                } else {
                    sslStrippingResult = Pair.create(ScanVerdict.NONE, "");
                }

                // The certificate result is always fetched. The downgrade result stays null when
                // TLS_DOWNGRADE_ENABLED is off, and reportResults treats null as no finding.
                Pair<ScanVerdict, String> pinningResult = dex.getSecondaryResult();
                Pair<ScanVerdict, String> downgradeResult = null;
                if (featureFlags.getBoolean(SettingsStore.BooleanKey.TLS_DOWNGRADE_ENABLED)) {
                    downgradeResult = dex.getPrimaryResult();
                }
                reportResults(networkThreats, sslStrippingResult, pinningResult, downgradeResult);

                // The detector gets the full list: ArpPoisoning and RogueAccessPointConnected
                // first, then the five entries added by reportResults.
                deviceReporter.reportScanResults(networkThreats);
                // The listener is told only when Wi-Fi is connected and a check was requested. The
                // request is cleared first, so one request leads to one notification.
                if (networkMonitor.isWifiConnected() && deviceReporter.isCheckRequested()) {
                    deviceReporter.clearCheckRequest();
                    eventSender.onWifiChanged(networkMonitor.getCurrentSsid(), deviceReporter.hasSuspiciousGateway(networkThreats));
                }
            } catch (Exception e) {
                // Any exception is logged at debug level and swallowed; the method still returns
                // success.
                AppLogger.debugWithThrowable(LogCategory.MITM_DETECTION, "ConnectivityJobHandler: General error while trying to identify wifi attack", e);
            } finally {
                // Runs on every exit from the try, including the early returns and exceptions.
                eventDispatcher.notifyStop(EventDispatcher.EventType2.Network);
            }
            return androidx.work.ListenableWorker.Result.success();
        }
    }

    /**
     * Each of the five properties starts false, and a matching verdict sets it true. The verdict
     * sent to analytics is the last match in the order stripping, certificate, downgrade. For
     * example, STRIPPING from the first check plus PINNING from the second logs PINNING; with no
     * match it stays NONE.
     */
    public final void reportResults(ArrayList<DeviceProperty> networkThreats,
                               @NonNull Pair<ScanVerdict, String> sslStrippingResult,
                               @NonNull Pair<ScanVerdict, String> pinningResult,
                               @Nullable Pair<ScanVerdict, String> downgradeResult) {
        DeviceProperty strip = new DeviceProperty(NetworkThreat.SSLStripping.name(), false, sslStrippingResult.second);
        DeviceProperty pinning = new DeviceProperty(NetworkThreat.CertificatePinning.name(), false, pinningResult.second);
        // The pinning and invalid-certificate entries share the extra from pinningResult, although
        // at most one of them can be set true.
        DeviceProperty invalid = new DeviceProperty(NetworkThreat.InvalidCertificate.name(), false, pinningResult.second);
        // Can be set from either result. If both report CAPTIVE, the certificate branch runs later
        // and its extra overwrites the stripping one.
        DeviceProperty captive = new DeviceProperty(NetworkThreat.Captive.name(), false, null);
        // A null downgradeResult, which happens when the flag is off, leaves this entry false with
        // a null extra.
        DeviceProperty downgrade = new DeviceProperty(NetworkThreat.MitmTLSDowngrade.name(), false, downgradeResult != null ? downgradeResult.second : null);

        ScanVerdict vrd = ScanVerdict.NONE;

        if (sslStrippingResult.first == ScanVerdict.STRIPPING) {
            strip.setValue(true);
            vrd = ScanVerdict.STRIPPING;
            AppLogger.warn(LogCategory.MITM_DETECTION, "Has Jonas Wexler!!!");

            logAlert(strip);
        } else if (sslStrippingResult.first == ScanVerdict.CAPTIVE) {
            captive.setValue(true);
            captive.setExtra(sslStrippingResult.second);
            vrd = ScanVerdict.CAPTIVE;
            AppLogger.error(LogCategory.MITM_DETECTION, "Http detected  - Captive");

            logAlert(captive);
        }

        // Only the pinning and invalid-certificate findings also go through reporter.reportItem;
        // stripping, captive and downgrade findings are only logged and listed.
        if (pinningResult.first == ScanVerdict.PINNING) {
            pinning.setValue(true);
            vrd = ScanVerdict.PINNING;
            AppLogger.warn(LogCategory.MITM_DETECTION, "Has Teuda stubing!!!");

            logAlert(pinning);
            reporter.reportItem(pinning);
        } else if (pinningResult.first == ScanVerdict.INVALID_CERT) {
            invalid.setValue(true);
            vrd = ScanVerdict.INVALID_CERT;
            AppLogger.warn(LogCategory.MITM_DETECTION, "Has Teuda stubing - invalid!!!");

            logAlert(invalid);
            reporter.reportItem(invalid);
        } else if (pinningResult.first == ScanVerdict.CAPTIVE) {
            captive.setValue(true);
            captive.setExtra(pinningResult.second);
            vrd = ScanVerdict.CAPTIVE;
            AppLogger.error(LogCategory.MITM_DETECTION, "Cert detected  - Captive");

            logAlert(captive);
        }

        if (downgradeResult != null && downgradeResult.first == ScanVerdict.PROTOCOL_DOWNGRADE) {
            downgrade.setValue(true);
            vrd = ScanVerdict.PROTOCOL_DOWNGRADE;
            AppLogger.warn(LogCategory.MITM_DETECTION, "Has Toni Stark!!!");

            logAlert(downgrade);
        }


        networkThreats.add(strip);
        networkThreats.add(pinning);
        networkThreats.add(invalid);
        networkThreats.add(captive);
        networkThreats.add(downgrade);

        // One MITM_DETECTION event per run, carrying the name of the final vrd.
        analytics.logEvent("MITM_DETECTION", vrd.name());
    }

    public final void logAlert(final DeviceProperty prop){
        // the property's description and extra are evaluated but not reported
        Objects.toString(prop);
        prop.getExtra();
    }

    /**
     * Stores the current time plus the configured grace period as
     * MITM_CONNECTIVITY_CHANGE_TIMESTAMP. For example, a grace period of 60000 at time T stores
     * T+60000.
     */
    public void setConnectivityValidDate() {
        long gracePeriod = featureFlags.getLong(SettingsStore.LongKey.MITM_CONNECTIVITY_GRACE_PERIOD);
        long timeStamp = System.currentTimeMillis() + gracePeriod;
        AppLogger.error(LogCategory.MITM_DETECTION, "set Connectivity Checks Valid Date to: " + new Date(timeStamp) + ", utc-ms: " + timeStamp);
        AppLogger.error(LogCategory.MITM_DETECTION, "Connectivity Grace period is:" + gracePeriod);
        featureFlags.putLong(SettingsStore.LongKey.MITM_CONNECTIVITY_CHANGE_TIMESTAMP, timeStamp);
    }

}
