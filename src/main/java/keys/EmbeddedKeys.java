package keys;

/**
 * The keys and passwords embedded in the detection library, read from its native config string as
 * JSON (DetectionConfigBase.loadConfig).
 */
public class EmbeddedKeys {
    private String encryptionKey;
    private String knoxDevelopmentKey;
    private String knoxStandardKey;
    private String googleEmmClientId;
    private String logsPassword;
    private String reportProblemsApiKey;
    private String reportProblemsZipPassword;

    public String getEncryptionKey() { return encryptionKey; }
    public String getKnoxDevelopmentKey() { return knoxDevelopmentKey; }
    public String getKnoxStandardKey() { return knoxStandardKey; }
    public String getGoogleEmmClientId() { return googleEmmClientId; }
    public String getLogsPassword() { return logsPassword; }
    public String getReportProblemsApiKey() { return reportProblemsApiKey; }
    public String getReportProblemsZipPassword() { return reportProblemsZipPassword; }
}
