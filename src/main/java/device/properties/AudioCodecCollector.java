/*
 * Decides whether the device gets the AudioCodecCVE risk. The chip must look like Qualcomm (a
 * vendor library file, or any collected property value mentioning qualcomm or qcom) or MediaTek (a
 * platform property starting with "mt"), and the security patch date must be before 2021-11-01.
 * The result is appended to the collection and saved under HAS_AUDIO_CODEC.
 */
package device.properties;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import app.zaldefen.DeviceProperties;
import app.events.SettingsStore;
import app.log.AppLogger;
import app.log.LogCategory;
import app.security.DeviceRisk;
import com.gallarix.core.device.properties.model.DeviceProperty;
import device.props.PropertiesListener;

public class AudioCodecCollector implements PropertiesListener {

    public final DeviceProperties propertyReader;
    public final SettingsStore config;

    public AudioCodecCollector(DeviceProperties propertyReader, SettingsStore config) {
        this.propertyReader = propertyReader;
        this.config = config;
    }

    @Override
    public void onItemsReceived(Collection<DeviceProperty> properties) {
        final boolean hasAudioCodecCve = hasAudioCodecCve(properties);
        // The new entry is added only after the collection has been scanned, so it never feeds its
        // own Qualcomm check.
        properties.add(new DeviceProperty(DeviceRisk.AudioCodecCVE.name(), hasAudioCodecCve, null));
        config.putBoolean(SettingsStore.BooleanKey.HAS_AUDIO_CODEC, hasAudioCodecCve);
    }


    public final boolean hasQualcommAudioLib() {
        String[] possibleLibPaths = {"/vendor/lib/libadsprpc.so", "/vendor/lib64/libadsprpc.so"};

        // Either the 32-bit or the 64-bit vendor path is enough; the first one found returns true.
        for (String possibleLibPath : possibleLibPaths) {
            if ((new File(possibleLibPath)).exists()) {
                AppLogger.error(LogCategory.PROPERTIES, "found qualicomm lib in: " + possibleLibPath);
                return true;
            }
        }
        return false;
    }

    public final boolean hasMediatekPlatform() {
        String[] possibleProps = {"ro.mediatek.platform", "ro.vendor.mediatek.platform", "ro.vendor.mediatek.version.release"};
        for (String prop : possibleProps) {
            String propValue = propertyReader.getPropValue(prop);
            // Matching ignores case, so a value such as "MT6765" counts. An empty or missing value
            // is skipped and the next property is tried.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(propValue) && propValue.toLowerCase().startsWith("mt")) {
                AppLogger.error(LogCategory.PROPERTIES, "found mediatek " + prop + " : " + propValue);
                return true;
            }
        }
        return false;
    }

    // checks the vendor library first, then the values of the collected properties
    public final boolean isQualcommDevice(Collection<DeviceProperty> properties) {
        if (hasQualcommAudioLib()) {
            return true;
        }
        // Any property value containing either substring counts, whatever its name, so the result
        // depends on what earlier listeners added.
        for (DeviceProperty deviceProperty : properties) {
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(deviceProperty.getValue())) {
                String lowerValue = deviceProperty.getValue().toLowerCase();
                if (lowerValue.contains("qualcomm") || lowerValue.contains("qcom")) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isSecurityPatchOld() {
        try {
            String securityPatchDate = propertyReader.getPropValue("ro.build.version.security_patch");
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(securityPatchDate)) {
                AppLogger.error(LogCategory.PROPERTIES, String.format("Last security update: %s", securityPatchDate));
                Date parsedDate = parseDate(securityPatchDate);
                Date baseDate = parseDate("2021-11-01");
                // Only dates strictly before the cutoff are old: "2021-10-05" gives true and
                // "2021-11-01" gives false. An empty property or a parse failure also gives false.
                if (parsedDate.before(baseDate)) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Error while checking security patch", e);
            return false;
        }

        return false;
    }

    public final boolean hasAudioCodecCve(Collection<DeviceProperty> deviceProperties) {
        //AudioCodec CVE is only reported for qualcomm and mediatek devices
        if (isQualcommDevice(deviceProperties) || hasMediatekPlatform()) {
            // Because of short-circuiting, the MediaTek properties are not read when the Qualcomm
            // check already matched, and the patch date is read only when one of the chip checks
            // matched.
            return isSecurityPatchOld();
        }
        return false;
    }

    public final Date parseDate(String date) throws ParseException {
        // Locale.US keeps parsing independent of the device locale, and a new formatter per call
        // shares no state between callers. Text that does not start with a yyyy-MM-dd date throws
        // ParseException.
        Date result = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        if (result == null) {
            throw new NullPointerException("Couldn't parse date: " + date);
        }
        return result;
    }
}
