package app.factory2;

import o00.a_2;
import yz.g_2;

/**
 * Factory for ThreatMapperFactory.
 */
public final class ComponentsFactory implements g_2<ThreatMapperFactory> {

    public final g_2<AppThreatMapper> component;

    public final g_2<ApkThreatMapper> apkMapper;

    public final g_2<PropertyThreatCardMapper> propertyMapper;

    public final g_2<LocalFileThreatMapper> localFileMapper;

    public final g_2<MaliciousSmsCardMapper> smsMapper;

    public final g_2<NetworkSecurityThreatMapper> networkMapper;

    public ComponentsFactory(g_2<AppThreatMapper> component,
                                    g_2<ApkThreatMapper> apkMapper,
                                    g_2<PropertyThreatCardMapper> propertyMapper,
                                    g_2<LocalFileThreatMapper> localFileMapper,
                                    g_2<MaliciousSmsCardMapper> smsMapper,
                                    g_2<NetworkSecurityThreatMapper> networkMapper) {
        this.component = component;
        this.apkMapper = apkMapper;
        this.propertyMapper = propertyMapper;
        this.localFileMapper = localFileMapper;
        this.smsMapper = smsMapper;
        this.networkMapper = networkMapper;
    }

    @Override
    public ThreatMapperFactory get() {
        return newInstance(component, apkMapper, propertyMapper, localFileMapper, smsMapper, networkMapper);
    }

    public static ComponentsFactory create(g_2<AppThreatMapper> component,
                                                 g_2<ApkThreatMapper> apkMapper,
                                                 g_2<PropertyThreatCardMapper> propertyMapper,
                                                 g_2<LocalFileThreatMapper> localFileMapper,
                                                 g_2<MaliciousSmsCardMapper> smsMapper,
                                                 g_2<NetworkSecurityThreatMapper> networkMapper) {
        return new ComponentsFactory(component, apkMapper, propertyMapper, localFileMapper, smsMapper, networkMapper);
    }

    public static ThreatMapperFactory newInstance(a_2<AppThreatMapper> component,
                                                      a_2<ApkThreatMapper> apkMapper,
                                                      a_2<PropertyThreatCardMapper> propertyMapper,
                                                      a_2<LocalFileThreatMapper> localFileMapper,
                                                      a_2<MaliciousSmsCardMapper> smsMapper,
                                                      a_2<NetworkSecurityThreatMapper> networkMapper) {
        return new ThreatMapperFactory(component, apkMapper, propertyMapper, localFileMapper, smsMapper, networkMapper);
    }
}
