package threat2;

/**
 * ThreatSubjectType
 */
public enum ThreatSubjectType {

    /**
     * Threat of type application.
     */
    APPLICATION,

    /**
     * Threat of type APK.
     */
    APK,

    /**
     * Threat of type property.
     */
    PROPERTY,

    /**
     * Threat of type local file.
     */
    LOCAL_FILE,

    /**
     * Threat of type network certificate.
     */
    NETWORK_CERTIFICATE,

    /**
     * Threat of type device detected attribute.
     */
    DEVICE_DETECTED_ATTRIBUTE,

    /**
     * Threat of type account takeover alert.
     */
    ATO_ALERT;

    /**
     * Builds a new array on each call, in declaration order. A constant added to the enum must
     * also be added here.
     */
    public static ThreatSubjectType[] all() {
        return new ThreatSubjectType[] { APPLICATION, APK, PROPERTY, LOCAL_FILE, NETWORK_CERTIFICATE, DEVICE_DETECTED_ATTRIBUTE, ATO_ALERT };
    }
}
