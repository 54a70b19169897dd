/*
 * Builds a YaraRulesChore from its four dependencies, passing each straight to the constructor,
 * with nothing cached or shared between calls.
 */
package app.s3;

import app.detection.OnDeviceDetectionService;
import app.events.SettingsStore;
import threatfactors.AppThreatFactorsUtils;
import devices.ConnectivityEvent;

public final class YaraRulesChoreFactory {
    public static YaraRulesChore create(OnDeviceDetectionService bucketClient, SettingsStore settings, javax.inject.Provider<AppThreatFactorsUtils> scannerProvider, ConnectivityEvent reporter) {
        return new YaraRulesChore(bucketClient, settings, scannerProvider, reporter);
    }
}
