/*
 * Exposes each embedded key or password field of the cached EmbeddedKeys through its own getter.
 * Each getter goes through loadConfig and fails its precondition check, naming the field in the
 * message, when the value is empty. validateAll touches every getter so that a missing field
 * surfaces at once.
 */
package app.detection;

import app.config.Preconditions;
import com.velrino.odd.OnDeviceDetection;
import textutil.StringUtils;

public class DetectionConfigKeys extends DetectionConfigBase {

    public DetectionConfigKeys(OnDeviceDetection detection) {
        super(detection);
    }

    public final String getKnoxDevelopmentKey() {
        String result = loadConfig().getKnoxDevelopmentKey();
        Preconditions.checkState(!StringUtils.isEmpty(result), "knoxDevelopmentKey is empty");
        return result;
    }

    public final String getKnoxStandardKey() {
        String result = loadConfig().getKnoxStandardKey();
        Preconditions.checkState(!StringUtils.isEmpty(result), "knoxStandardKey is empty");
        return result;
    }

    public String getGoogleEmmClientId() {
        String result = loadConfig().getGoogleEmmClientId();
        Preconditions.checkState(!StringUtils.isEmpty(result), "googleEmmClientId is empty");
        return result;
    }

    /**
     * Always returns the standard key and never the development key.
     */
    public String getKnoxKey() {
        return getKnoxStandardKey();
    }

    public String getLogsPassword() {
        String result = loadConfig().getLogsPassword();
        Preconditions.checkState(!StringUtils.isEmpty(result), "logsPassword is empty");
        return result;
    }

    public String getReportProblemsApiKey() {
        String result = loadConfig().getReportProblemsApiKey();
        Preconditions.checkState(!StringUtils.isEmpty(result), "reportProblemsApiKey is empty");
        return result;
    }

    public String getReportProblemsZipPassword() {
        String result = loadConfig().getReportProblemsZipPassword();
        Preconditions.checkState(!StringUtils.isEmpty(result), "reportProblemsZipPassword is empty");
        return result;
    }

    /**
     * On a fresh instance the first call here triggers the native load. The checks run in this
     * order and stop at the first empty field, so only that field's name appears in the failure.
     */
    public void validateAll() {
        getSecretKey();
        getKnoxStandardKey();
        getKnoxDevelopmentKey();
        getLogsPassword();
        getReportProblemsApiKey();
        getReportProblemsZipPassword();
        getGoogleEmmClientId();
    }

}
