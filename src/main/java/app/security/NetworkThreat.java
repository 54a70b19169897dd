/*
 * Lists eleven network threat conditions, each paired with a string key and a checksum string
 * given as literals. Because the only constructor takes both values, no constant has a null key or
 * checksum. all() hands out the full set in declaration order. A key may differ widely from its
 * constant name, for example Captive maps to CAPTIVE_PORTAL and AutoSuspendExceededLimit maps to
 * TF_NETWORK_SECURITY_AUTO_SUSPEND_ABUSED.
 */
package app.security;

public enum NetworkThreat {
    Captive("CAPTIVE_PORTAL", "9fd45cf38437f22cf607f1ad0ad034cb5adcf68bbb4730196cb3ce54bcf45621"),
    CertificatePinning("MITM_CERT_PINNING_FAIL", "2b3730da821f38e2645925b4b04b4e4e672ef9a431505c3fa7f2aa0f0dbed11d"),
    SSLStripping("MITM_SSL_STRIPING", "03d67ea510bda6d4a8ba2b45bcd879f65b2fcddd03ec00ae58570180b002f0bf"),
    InvalidCertificate("MITM_INVALID_CERT", "03145d397a76edf06ac882c7f2d6adcafca8e36e030105a3a5ef1224adc5b303"),
    ArpPoisoning("MITM_ARP_POISONING", "ae94089706c7ee84fd3f1c55b233ec9647e8bf0f33fbc73ead58acaaa52917a0"),
    MitmTLSDowngrade("MITM_TLS_DOWNGRADE", "2f2e0c6b9ff6dd0d0ca7ac7b390bba2c3514a114a42405256461357325cfb05c"),
    RogueAccessPointConnected("TF_ROGUE_ACCESS_POINT_CONNECT", "af34b751d4badd675305995c501553775b361608782db2f0aa1acc36bee6f73a"),
    AutoSuspendExceededLimit("TF_NETWORK_SECURITY_AUTO_SUSPEND_ABUSED", "a581935c914da5fd634d4d099eafa8cae05566b833bc16824ce355fc0b7f903f"),
    AeNotInstalledInPersonalProfile("ANDROID_ENT_PERSONAL_PROFILE_NOT_INSTALLED", "d2d3683b067f202533964e4dd2b03280e87a4f6c610f281acc7df2b139d42c35"),
    SafeDNSSetupFailed("TF__SAFE_DNS__SETUP_FAILED", "4044f3f95a2e67ef4aec70f60da961f7305850ce9567eb8b280ac95c94f0233c"),
    WifiInsecureStatus("TF_WIFI_INSECURE_STATUS", "12dadefbb6a10c10527f68932acacce30f88ba9528a71b7bb76a89ecaa464584");

    public final String key;
    public final String checksum;

    /**
     * The only constructor, so every constant must supply both strings.
     */
    NetworkThreat(String key, String checksum) {
        this.key = key;
        this.checksum = checksum;
    }

    /**
     * Builds a fresh array on each call in declaration order, so position matches ordinal():
     * Captive is at 0 and WifiInsecureStatus at 10.
     */
    public static NetworkThreat[] all() {
        return new NetworkThreat[]{
                Captive,
                CertificatePinning,
                SSLStripping,
                InvalidCertificate,
                ArpPoisoning,
                MitmTLSDowngrade,
                RogueAccessPointConnected,
                AutoSuspendExceededLimit,
                AeNotInstalledInPersonalProfile,
                SafeDNSSetupFailed,
                WifiInsecureStatus
        };
    }

    /**
     * Never null here, since all eleven constants pass a string literal as their key.
     */
    public String getKey() {
        return key;
    }

    public String getChecksum() {
        return checksum;
    }
}
