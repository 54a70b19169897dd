/*
 * Produces HistoryReporter instances by resolving seven stored providers and passing them, in
 * constructor order, to newInstance. The factory holds no state beyond the providers, so each
 * get() call resolves every provider again and returns a separate reporter.
 */
package app.policy.factory;

import android.content.Context;

import app.config.DeviceChecks;

import app.prefs2.AppSettings;

import com.obvoza.policy.DescriptionsUtils;

import com.obvoza.vpn.VpnUtils;

import dagger.internal.Provider;

import history.HistoryItemDao;

import work.WorkScheduler;

public final class PolicyFactory implements Provider {
    public final Provider<Context> context;
    public final Provider<HistoryItemDao> dataStore;
    public final Provider<VpnUtils> vpnUtils;
    public final Provider<DescriptionsUtils> descriptions;
    public final Provider<WorkScheduler> prefsHolder;
    public final Provider<AppSettings> eventBus;
    /**
     * Typed as DeviceChecks despite its name; newInstance receives its value as deviceChecks.
     */
    public final Provider<DeviceChecks> clock;

    public PolicyFactory(Provider<Context> context, Provider<HistoryItemDao> dataStore, Provider<VpnUtils> vpnUtils, Provider<DescriptionsUtils> descriptions, Provider<WorkScheduler> prefsHolder, Provider<AppSettings> eventBus, Provider<DeviceChecks> clock) {
        this.context = context;
        this.dataStore = dataStore;
        this.vpnUtils = vpnUtils;
        this.descriptions = descriptions;
        this.prefsHolder = prefsHolder;
        this.eventBus = eventBus;
        this.clock = clock;
    }

    @Override
    public HistoryReporter get() {
        // Each provider is resolved in field order; if any get() throws, no reporter is built and
        // the exception propagates to the caller.
        return newInstance(context.get(), dataStore.get(), vpnUtils.get(), descriptions.get(), prefsHolder.get(), eventBus.get(), clock.get());
    }

    public static PolicyFactory create(Provider<Context> context, Provider<HistoryItemDao> dataStore, Provider<VpnUtils> vpnUtils, Provider<DescriptionsUtils> descriptions, Provider<WorkScheduler> prefsHolder, Provider<AppSettings> eventBus, Provider<DeviceChecks> clock) {
        return new PolicyFactory(context, dataStore, vpnUtils, descriptions, prefsHolder, eventBus, clock);
    }

    /**
     * Being static, this lets a caller that already holds the dependencies build a reporter
     * without providers; the seventh argument comes from the clock field in get().
     */
    public static HistoryReporter newInstance(Context context, HistoryItemDao dataStore, VpnUtils vpnUtils, DescriptionsUtils descriptions, WorkScheduler prefsHolder, AppSettings eventBus, DeviceChecks deviceChecks) {
        return new HistoryReporter(context, dataStore, vpnUtils, descriptions, prefsHolder, eventBus, deviceChecks);
    }
}
