package app.threat;

import java.util.ArrayList;
import java.util.List;

import app.config.DeviceChecks;
import app.indicator.Indicator;
import scan.PackageScanner;
import scan.ScanDelegate;
import scan.ScanJob;
import scan.ScanState;
import scan.ScanTimer;
import threat.AppInfo;

/**
 * Collects the device-side indicators sent with an app's threat factors: its setup times,
 * installation path and source, and the device's locale and properties, each tagged with this
 * client's version.
 */
public class ThreatCollector {
    private final DeviceChecks deviceChecks;
    private final PackageScanner setupTimes;
    private final ScanTimer installationPath;
    private final ScanDelegate installationSource;
    private final ScanJob deviceLocale;
    private final ScanState deviceProperties;

    public ThreatCollector(DeviceChecks deviceChecks, PackageScanner setupTimes, ScanTimer installationPath,
                           ScanDelegate installationSource, ScanJob deviceLocale, ScanState deviceProperties) {
        this.deviceChecks = deviceChecks;
        this.setupTimes = setupTimes;
        this.installationPath = installationPath;
        this.installationSource = installationSource;
        this.deviceLocale = deviceLocale;
        this.deviceProperties = deviceProperties;
    }

    public List<Indicator> analyze(AppInfo app) {
        String version = deviceChecks.getVersion();
        List<Indicator> indicators = new ArrayList<>();
        indicators.add(new Indicator(PackageScanner.NAME, setupTimes.getData(app), version));
        indicators.add(new Indicator(ScanTimer.NAME, installationPath.getData(app), version));
        indicators.add(new Indicator(ScanDelegate.NAME, installationSource.getData(app), version));
        indicators.add(new Indicator(ScanJob.NAME, deviceLocale.getData(app), version));
        indicators.add(new Indicator(ScanState.NAME, deviceProperties.getData(app), version));
        return indicators;
    }
}
