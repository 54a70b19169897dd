/*
 * Builds DeviceIdentifiers for Dagger from five providers. get resolves the Context,
 * DeviceSupport, DeviceInfoProvider and DeviceProperties providers immediately. The
 * TelephonyManager provider itself is passed on, so DeviceIdentifiers fetches a TelephonyManager
 * only when it reads IMEIs. create stores the providers, and newInstance is the only call site of
 * the DeviceIdentifiers constructor.
 */
package registration2;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.detection.collect.DeviceInfoProvider;
import app.zaldefen.DeviceProperties;
import device.DeviceSupport;
import dagger.internal.Provider;

/**
 * Factory for DeviceIdentifiers.
 */
public final class DeviceIdentifiersFactory implements Provider<DeviceIdentifiers> {

    public final Provider<Context> context;

    public final Provider<DeviceSupport> deviceSupport;

    public final Provider<DeviceInfoProvider> deviceInfoProvider;

    /**
     * Unlike the other fields, this provider is not resolved here. It is forwarded to
     * DeviceIdentifiers, which calls get() on it inside getImeis each time IMEIs are read.
     */
    public final Provider<TelephonyManager> telephony;

    public final Provider<DeviceProperties> propertyReader;

    public DeviceIdentifiersFactory(Provider<Context> context,
                                           Provider<DeviceSupport> deviceSupport,
                                           Provider<DeviceInfoProvider> deviceInfoProvider,
                                           Provider<TelephonyManager> telephony,
                                           Provider<DeviceProperties> propertyReader) {
        this.context = context;
        this.deviceSupport = deviceSupport;
        this.deviceInfoProvider = deviceInfoProvider;
        this.telephony = telephony;
        this.propertyReader = propertyReader;
    }

    @Override
    public DeviceIdentifiers get() {
        // Each call builds a new DeviceIdentifiers. The argument order must match its constructor:
        // Context, DeviceSupport, DeviceInfoProvider, the TelephonyManager provider, then
        // DeviceProperties.
        return newInstance(context.get(), deviceSupport.get(), deviceInfoProvider.get(), telephony, propertyReader.get());
    }

    public static DeviceIdentifiersFactory create(Provider<Context> context,
                                                        Provider<DeviceSupport> deviceSupport,
                                                        Provider<DeviceInfoProvider> deviceInfoProvider,
                                                        Provider<TelephonyManager> telephony,
                                                        Provider<DeviceProperties> propertyReader) {
        return new DeviceIdentifiersFactory(context, deviceSupport, deviceInfoProvider, telephony, propertyReader);
    }

    public static DeviceIdentifiers newInstance(Context context,
                                                    DeviceSupport deviceSupport,
                                                    DeviceInfoProvider deviceInfoProvider,
                                                    javax.inject.Provider<TelephonyManager> telephony,
                                                    DeviceProperties propertyReader) {
        return new DeviceIdentifiers(context, deviceSupport, deviceInfoProvider, telephony, propertyReader);
    }
}
