package registration2;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.detection.collect.DeviceInfoProvider;
import app.zaldefen.DeviceProperties;
import device.DeviceSupport;
import o00.a_2;
import yz.g_2;

/**
 * Factory for DeviceIdentifiers.
 */
public final class DeviceIdentifiersFactory implements g_2<DeviceIdentifiers> {

    public final g_2<Context> context;

    public final g_2<DeviceSupport> deviceSupport;

    public final g_2<DeviceInfoProvider> deviceInfoProvider;

    public final g_2<TelephonyManager> telephony;

    public final g_2<DeviceProperties> propertyReader;

    public DeviceIdentifiersFactory(g_2<Context> context,
                                           g_2<DeviceSupport> deviceSupport,
                                           g_2<DeviceInfoProvider> deviceInfoProvider,
                                           g_2<TelephonyManager> telephony,
                                           g_2<DeviceProperties> propertyReader) {
        this.context = context;
        this.deviceSupport = deviceSupport;
        this.deviceInfoProvider = deviceInfoProvider;
        this.telephony = telephony;
        this.propertyReader = propertyReader;
    }

    @Override
    public DeviceIdentifiers get() {
        return newInstance(context.get(), deviceSupport.get(), deviceInfoProvider.get(), telephony, propertyReader.get());
    }

    public static DeviceIdentifiersFactory create(g_2<Context> context,
                                                        g_2<DeviceSupport> deviceSupport,
                                                        g_2<DeviceInfoProvider> deviceInfoProvider,
                                                        g_2<TelephonyManager> telephony,
                                                        g_2<DeviceProperties> propertyReader) {
        return new DeviceIdentifiersFactory(context, deviceSupport, deviceInfoProvider, telephony, propertyReader);
    }

    public static DeviceIdentifiers newInstance(Context context,
                                                    DeviceSupport deviceSupport,
                                                    DeviceInfoProvider deviceInfoProvider,
                                                    a_2<TelephonyManager> telephony,
                                                    DeviceProperties propertyReader) {
        return new DeviceIdentifiers(context, deviceSupport, deviceInfoProvider, telephony, propertyReader);
    }
}
