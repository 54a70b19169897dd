/*
 * Produces OnpEventDispatcher objects from nine providers. create() and the constructor store
 * them, and get() resolves all nine and passes the results to newInstance(), which calls the
 * OnpEventDispatcher constructor. The order of fields, constructor parameters, create(),
 * newInstance() and get() is the same throughout, with settings first and the PortScanningReporter
 * provider last. Nothing is cached, so each get() constructs a new dispatcher from whatever the
 * providers return at that moment.
 */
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
import dagger.internal.Provider;

/**
 * Implementing dagger.internal.Provider lets an instance be passed wherever a
 * Provider<OnpEventDispatcher> is needed, while newInstance() builds one without any providers.
 */
public final class OnpEventDispatcher_Factory implements Provider<OnpEventDispatcher> {

    /**
     * Each field is public and final and set once by the constructor. The nine Provider<X> types
     * are all different and generic types are not interchangeable, so a value passed to the wrong
     * slot in create() or the constructor is caught at compile time.
     */
    public final Provider<AppSettings> settingsProvider;
    public final Provider<OnpVpnManager> vpnProvider;
    public final Provider<OnpPolicyParser> sessionProvider;
    public final Provider<BlockNotifier> loggerProvider;
    public final Provider<SecurityEventReporter> utilsProvider;
    public final Provider<DescriptionsUtils> descriptionsProvider;
    public final Provider<ThreatAttributeRecorder> stateProvider;
    public final Provider<DevicePropertiesScheduler> userProvider;
    public final Provider<PortScanningReporter> telemetryProvider;

    public OnpEventDispatcher_Factory(Provider<AppSettings> settingsProvider,
                                      Provider<OnpVpnManager> vpnProvider,
                                      Provider<OnpPolicyParser> sessionProvider,
                                      Provider<BlockNotifier> loggerProvider,
                                      Provider<SecurityEventReporter> utilsProvider,
                                      Provider<DescriptionsUtils> descriptionsProvider,
                                      Provider<ThreatAttributeRecorder> stateProvider,
                                      Provider<DevicePropertiesScheduler> userProvider,
                                      Provider<PortScanningReporter> telemetryProvider) {
        // No null check is made: a null provider is stored as is and throws NullPointerException
        // only when get() calls it.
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

    /**
     * Forwards its nine arguments to the constructor in the same order and does nothing else, so
     * create() and the constructor are interchangeable.
     */
    public static OnpEventDispatcher_Factory create(Provider<AppSettings> settingsProvider,
                                                    Provider<OnpVpnManager> vpnProvider,
                                                    Provider<OnpPolicyParser> sessionProvider,
                                                    Provider<BlockNotifier> loggerProvider,
                                                    Provider<SecurityEventReporter> utilsProvider,
                                                    Provider<DescriptionsUtils> descriptionsProvider,
                                                    Provider<ThreatAttributeRecorder> stateProvider,
                                                    Provider<DevicePropertiesScheduler> userProvider,
                                                    Provider<PortScanningReporter> telemetryProvider) {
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
     * Builds a dispatcher directly from ready objects, bypassing the providers. Arguments are
     * forwarded one to one, so the positions here must match the OnpEventDispatcher constructor.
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
        // Calls the nine providers left to right before construction. If one throws, those before
        // it have already run and no dispatcher is built; for example, a failure in userProvider
        // comes after settingsProvider through stateProvider have already been called.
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
