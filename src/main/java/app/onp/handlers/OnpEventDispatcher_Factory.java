package app.onp.handlers;

import app.di.model.PortScanningReporter;
import app.prefs2.AppSettings;
import app.scheduling.DevicePropertiesScheduler;
import app.urlpolicy.OnpPolicyParser;
import app.urlpolicy.ThreatAttributeRecorder;
import com.obvoza.common.utils.SecurityEventReporter;
import com.obvoza.policy.DescriptionsUtils;
import com.obvoza.vpn.OnpVpnManager;
import notifications.BlockNotifier;
import yz.g_2;

/**
 * Builds OnpEventDispatcher from nine providers. Fields, constructor, create() and newInstance()
 * all use the same order, so keep them aligned when adding a dependency. All nine types differ,
 * which turns a swap into a compile error.
 */
public final class OnpEventDispatcher_Factory implements g_2<OnpEventDispatcher> {

    public final g_2<AppSettings> settingsProvider;
    public final g_2<OnpVpnManager> vpnProvider;
    /**
     * The names do not describe the types: sessionProvider supplies OnpPolicyParser,
     * loggerProvider a BlockNotifier, stateProvider a ThreatAttributeRecorder, userProvider a
     * DevicePropertiesScheduler. Wire by type argument.
     */
    public final g_2<OnpPolicyParser> sessionProvider;
    public final g_2<BlockNotifier> loggerProvider;
    public final g_2<SecurityEventReporter> utilsProvider;
    public final g_2<DescriptionsUtils> descriptionsProvider;
    public final g_2<ThreatAttributeRecorder> stateProvider;
    public final g_2<DevicePropertiesScheduler> userProvider;
    public final g_2<PortScanningReporter> telemetryProvider;

    public OnpEventDispatcher_Factory(g_2<AppSettings> settingsProvider,
                                      g_2<OnpVpnManager> vpnProvider,
                                      g_2<OnpPolicyParser> sessionProvider,
                                      g_2<BlockNotifier> loggerProvider,
                                      g_2<SecurityEventReporter> utilsProvider,
                                      g_2<DescriptionsUtils> descriptionsProvider,
                                      g_2<ThreatAttributeRecorder> stateProvider,
                                      g_2<DevicePropertiesScheduler> userProvider,
                                      g_2<PortScanningReporter> telemetryProvider) {
        this.settingsProvider = settingsProvider;
        this.vpnProvider = vpnProvider;
        this.sessionProvider = sessionProvider;
        this.loggerProvider = loggerProvider;
        this.utilsProvider = utilsProvider;
        this.descriptionsProvider = descriptionsProvider;
        this.stateProvider = stateProvider;
        this.userProvider = userProvider;
        this.telemetryProvider = telemetryProvider;
    }

    public static OnpEventDispatcher_Factory create(g_2<AppSettings> settingsProvider,
                                                    g_2<OnpVpnManager> vpnProvider,
                                                    g_2<OnpPolicyParser> sessionProvider,
                                                    g_2<BlockNotifier> loggerProvider,
                                                    g_2<SecurityEventReporter> utilsProvider,
                                                    g_2<DescriptionsUtils> descriptionsProvider,
                                                    g_2<ThreatAttributeRecorder> stateProvider,
                                                    g_2<DevicePropertiesScheduler> userProvider,
                                                    g_2<PortScanningReporter> telemetryProvider) {
        return new OnpEventDispatcher_Factory(
                settingsProvider,
                vpnProvider,
                sessionProvider,
                loggerProvider,
                utilsProvider,
                descriptionsProvider,
                stateProvider,
                userProvider,
                telemetryProvider);
    }

    /**
     * Lets a caller build the dispatcher from ready objects, without any provider lookup.
     */
    public static OnpEventDispatcher newInstance(AppSettings settings,
                                                 OnpVpnManager vpn,
                                                 OnpPolicyParser session,
                                                 BlockNotifier logger,
                                                 SecurityEventReporter utils,
                                                 DescriptionsUtils descriptions,
                                                 ThreatAttributeRecorder state,
                                                 DevicePropertiesScheduler user,
                                                 PortScanningReporter telemetry) {
        return new OnpEventDispatcher(
                settings,
                vpn,
                session,
                logger,
                utils,
                descriptions,
                state,
                user,
                telemetry);
    }

    @Override
    public OnpEventDispatcher get() {
        // Each call resolves every provider afresh, left to right, and returns a new dispatcher.
        // If a provider throws partway, the earlier ones have already been called and no
        // dispatcher is built.
        return newInstance(settingsProvider.get(),
                vpnProvider.get(),
                sessionProvider.get(),
                loggerProvider.get(),
                utilsProvider.get(),
                descriptionsProvider.get(),
                stateProvider.get(),
                userProvider.get(),
                telemetryProvider.get());
    }
}
