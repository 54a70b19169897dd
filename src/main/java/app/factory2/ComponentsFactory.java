/*
 * Supplies ThreatMapperFactory instances for Dagger. It holds one provider for each threat mapper
 * type and hands those providers, not built mappers, to each new ThreatMapperFactory. create
 * stores six providers, get delegates to newInstance, and newInstance is the only place the
 * ThreatMapperFactory constructor is called. A change to that constructor therefore needs matching
 * edits to the constructor, create, get and newInstance here.
 */
package app.factory2;

import dagger.internal.Provider;

/**
 * Factory for ThreatMapperFactory.
 */
public final class ComponentsFactory implements Provider<ThreatMapperFactory> {

    /**
     * Provider of AppThreatMapper, although the field is named component. It is passed as the
     * first argument to ThreatMapperFactory, so the order of these six providers must follow that
     * constructor's parameter order.
     */
    public final Provider<AppThreatMapper> component;

    public final Provider<ApkThreatMapper> apkMapper;

    public final Provider<PropertyThreatCardMapper> propertyMapper;

    public final Provider<LocalFileThreatMapper> localFileMapper;

    public final Provider<MaliciousSmsCardMapper> smsMapper;

    public final Provider<NetworkSecurityThreatMapper> networkMapper;

    public ComponentsFactory(Provider<AppThreatMapper> component,
                                    Provider<ApkThreatMapper> apkMapper,
                                    Provider<PropertyThreatCardMapper> propertyMapper,
                                    Provider<LocalFileThreatMapper> localFileMapper,
                                    Provider<MaliciousSmsCardMapper> smsMapper,
                                    Provider<NetworkSecurityThreatMapper> networkMapper) {
        this.component = component;
        this.apkMapper = apkMapper;
        this.propertyMapper = propertyMapper;
        this.localFileMapper = localFileMapper;
        this.smsMapper = smsMapper;
        this.networkMapper = networkMapper;
    }

    @Override
    public ThreatMapperFactory get() {
        // The providers themselves are forwarded, so no mapper is built at this point. Each call
        // returns a new ThreatMapperFactory, because nothing is cached in this class.
        return newInstance(component, apkMapper, propertyMapper, localFileMapper, smsMapper, networkMapper);
    }

    public static ComponentsFactory create(Provider<AppThreatMapper> component,
                                                 Provider<ApkThreatMapper> apkMapper,
                                                 Provider<PropertyThreatCardMapper> propertyMapper,
                                                 Provider<LocalFileThreatMapper> localFileMapper,
                                                 Provider<MaliciousSmsCardMapper> smsMapper,
                                                 Provider<NetworkSecurityThreatMapper> networkMapper) {
        return new ComponentsFactory(component, apkMapper, propertyMapper, localFileMapper, smsMapper, networkMapper);
    }

    /**
     * The parameters are typed javax.inject.Provider, yet get passes the dagger.internal.Provider
     * fields straight in. Either provider type therefore works as an argument.
     */
    public static ThreatMapperFactory newInstance(javax.inject.Provider<AppThreatMapper> component,
                                                      javax.inject.Provider<ApkThreatMapper> apkMapper,
                                                      javax.inject.Provider<PropertyThreatCardMapper> propertyMapper,
                                                      javax.inject.Provider<LocalFileThreatMapper> localFileMapper,
                                                      javax.inject.Provider<MaliciousSmsCardMapper> smsMapper,
                                                      javax.inject.Provider<NetworkSecurityThreatMapper> networkMapper) {
        return new ThreatMapperFactory(component, apkMapper, propertyMapper, localFileMapper, smsMapper, networkMapper);
    }
}
