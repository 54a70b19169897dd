/*
 * Defines the categories used to tag log messages, each with a short code string. allCategories
 * returns every constant in declaration order as a newly allocated array, so a caller can change
 * its copy without affecting others.
 */
package app.log;

public enum LogCategory {
    /**
     * Codes are 2 to 4 characters long and no two constants share one, so each code maps back to a
     * single category.
     */
    LEGACY("HM"),
    APPLICATION("APP"),
    REPORTS("RPTS"),
    APP_INTEGRITY("INTY"),
    ACTIVITY("ACTV"),
    SERVICE("SRVC"),
    LOCALE("LCLE"),
    POLICY("PLC"),
    MAIN_SCREEN("MSCR"),
    PERMISSIONS("PERM"),
    THREATS("TRTS"),
    EVENT_CENTER("EVCR"),
    WORK("WORK"),
    DAILY_TASK("DTSK"),
    DATALAKE("DTLK"),
    REGISTRATION("PREG"),
    AE("AE"),
    DATA_BASE("DB"),
    KEEP_ALIVE("KPAL"),
    SETTINGS("STNG"),

    CONNECT_REGISTRATION("CREG"),
    CONNECT("CNCT"),
    KNOX("KNOX"),
    STORAGE("STRG"),
    LOGS("LOGS"),
    PROPERTIES("PRPS"),
    SERVER_ATTRS("SDA"),
    NOTIFICATIONS("NTFC"),
    APP_LIST("APPL"),
    TF_DESCRIPTIONS("TFDS"),
    APP_REPORT("APRP"),
    APP_UPLOAD("APUL"),
    HISTORY("HSTR"),
    DEMO("DEMO"),
    PUSH("PSH"),
    TRIAL("TRL"),
    NAVIGATION("NAV"),
    CLEANUP("CLN"),
    XDR("XDR"),
    S3("S3"),
    LINK_SCANNING("LNKS"),
    NETWORK("NET"),
    NETWORK_CALL("NETC"),
    ODD("ODD"),
    PREFS("PRFS"),

    /**
     * The ONP constants are grouped together, but their codes do not share that prefix; for
     * example, ONP_SASE uses "SASE" and ONP_ZERO_PHISHING uses "ZP".
     */
    ONP_SUSPENSION("SPND"),
    ONP_AUTO_SUSPENSION("ASPN"),
    ONP_APP_TRAFFIC("APTR"),
    ONP_THREAT_EMULATION("TE"),
    ONP_CONFIG("OCFG"),
    ONP_EVENTS("OEVT"),
    ONP_REPORTS("ORPO"),
    ONP_ZERO_PHISHING("ZP"),
    ONP_PORT_SCANNING("PS"),
    ONP_PROTECTED_DNS("DNS"),
    ONP_DOWNLOAD_PROTECTION("DP"),
    ONP_SSL_INSPECTION("SSLI"),
    ONP_MITM_MITIGATION("MITM"),
    ONP_SASE("SASE"),
    ONP_PRIVATE_ACCESS_VPN("SP81"),

    P81("P81"),
    MALICIOUS_SMS("SMSM"),
    ON_BOARDING("OBRD"),
    DEX_LOADER("DEXL"),
    MITM_DETECTION("MITD"),
    ARP_DETECTION("ARPD"),
    ROGUE_DETECTION("ROGD"),
    WIFI("WIFI"),
    ROOT_DETECTION("ROOT"),
    SDK("SDKG"),
    SDK_SCANS("SDKS"),
    BLOCK_PAGES("BPS3"),
    FRG_SERVICE("FRGS");

    /**
     * Set once per constant and final, so a category's code cannot change at runtime.
     */
    public final String code;

    LogCategory(String code) {
        this.code = code;
    }

    /**
     * Built by hand rather than from values(), so a new constant must also be added here or it is
     * left out. The list currently matches the declaration order exactly, from LEGACY to
     * FRG_SERVICE.
     */
    public static LogCategory[] allCategories() {
        return new LogCategory[] { LEGACY, APPLICATION, REPORTS, APP_INTEGRITY, ACTIVITY, SERVICE, LOCALE,
                POLICY, MAIN_SCREEN, PERMISSIONS, THREATS, EVENT_CENTER, WORK, DAILY_TASK, DATALAKE,
                REGISTRATION, AE, DATA_BASE, KEEP_ALIVE, SETTINGS, CONNECT_REGISTRATION, CONNECT,
                KNOX, STORAGE, LOGS, PROPERTIES, SERVER_ATTRS, NOTIFICATIONS, APP_LIST, TF_DESCRIPTIONS, APP_REPORT,
                APP_UPLOAD, HISTORY, DEMO, PUSH, TRIAL, NAVIGATION, CLEANUP, XDR, S3, LINK_SCANNING, NETWORK, NETWORK_CALL, ODD, PREFS,
                ONP_SUSPENSION, ONP_AUTO_SUSPENSION, ONP_APP_TRAFFIC, ONP_THREAT_EMULATION, ONP_CONFIG, ONP_EVENTS, ONP_REPORTS,
                ONP_ZERO_PHISHING, ONP_PORT_SCANNING, ONP_PROTECTED_DNS, ONP_DOWNLOAD_PROTECTION, ONP_SSL_INSPECTION, ONP_MITM_MITIGATION, ONP_SASE, ONP_PRIVATE_ACCESS_VPN,
                P81, MALICIOUS_SMS, ON_BOARDING, DEX_LOADER, MITM_DETECTION, ARP_DETECTION, ROGUE_DETECTION, WIFI, ROOT_DETECTION, SDK, SDK_SCANS,
                BLOCK_PAGES, FRG_SERVICE
        };
    }
}
