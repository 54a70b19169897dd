package app.policy.factory;

import android.content.Context;

import app.config.DeviceChecks;

import app.prefs2.AppSettings;

import com.obvoza.policy.DescriptionsUtils;

import com.obvoza.vpn.VpnUtils;

import yz.g_2;

import history.HistoryItemDao;

import work.WorkScheduler;

/**
 * Each get() asks all seven providers once and returns a new HistoryReporter.
 */
public final class PolicyFactory implements g_2 {
    public final g_2<Context> context;
    public final g_2<HistoryItemDao> dataStore;
    public final g_2<VpnUtils> vpnUtils;
    public final g_2<DescriptionsUtils> descriptions;
    public final g_2<WorkScheduler> prefsHolder;
    public final g_2<AppSettings> eventBus;
    public final g_2<DeviceChecks> clock;

    public PolicyFactory(g_2<Context> context, g_2<HistoryItemDao> dataStore, g_2<VpnUtils> vpnUtils, g_2<DescriptionsUtils> descriptions, g_2<WorkScheduler> prefsHolder, g_2<AppSettings> eventBus, g_2<DeviceChecks> clock) {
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
        // Providers are resolved left to right in field order, so side effects of creating a
        // dependency happen in that order.
        return newInstance(context.get(), dataStore.get(), vpnUtils.get(), descriptions.get(), prefsHolder.get(), eventBus.get(), clock.get());
    }

    public static PolicyFactory create(g_2<Context> context, g_2<HistoryItemDao> dataStore, g_2<VpnUtils> vpnUtils, g_2<DescriptionsUtils> descriptions, g_2<WorkScheduler> prefsHolder, g_2<AppSettings> eventBus, g_2<DeviceChecks> clock) {
        return new PolicyFactory(context, dataStore, vpnUtils, descriptions, prefsHolder, eventBus, clock);
    }

    /**
     * Static path for callers that already hold instances. The arguments reach HistoryReporter
     * unchanged and in the same order.
     */
    public static HistoryReporter newInstance(Context context, HistoryItemDao dataStore, VpnUtils vpnUtils, DescriptionsUtils descriptions, WorkScheduler prefsHolder, AppSettings eventBus, DeviceChecks deviceChecks) {
        return new HistoryReporter(context, dataStore, vpnUtils, descriptions, prefsHolder, eventBus, deviceChecks);
    }
}
