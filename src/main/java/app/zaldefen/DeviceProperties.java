/*
 * Reads Android system properties by running getprop, and keeps a table of detectors built from
 * the DeviceRisk, NetworkThreat and RootIndicator enums plus one fixed entry. The constructor
 * fills the table once, and findEntry reads it. Each getprop reader starts its own process, reads
 * its output line by line, then closes the reader and destroys the process in finally. Failures
 * are logged and turned into a fallback result instead of thrown.
 */
package app.zaldefen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.gallarix.core.device.properties.model.DeviceProperty;

import app.log.AppLogger;
import app.log.LogCategory;
import app.policy2.Detector;
import app.security.DeviceRisk;
import app.security.NetworkThreat;
import app.security.RootIndicator;
import app.netutil.FileUtils;
import textutil.StringUtils;

/**
 * Device properties data readers
 */
public class DeviceProperties {
    /**
     * Keyed by each detector's threat id. A later put with the same id replaces the earlier entry, so
     * load order decides which detector is kept.
     */
    public final HashMap<String, Detector> propertiesByKey = new HashMap<>();
    /**
     * Group 1 is the first bracketed text and group 2 the last bracketed text after a colon, so
     * "[ro.build.version.sdk]: [33]" yields ro.build.version.sdk and 33. A value containing '['
     * keeps only what follows the last one.
     */
    public final Pattern linePattern = Pattern.compile("\\[(.*?)\\].*:.*\\[(.*?)\\]");

    public DeviceProperties() {
        loadEntries();
    }

    /**
     * This is an exact, case-sensitive match against four names, so null or any other text gives
     * false. Being static, it needs no loaded table.
     */
    public static boolean isOsVersionRisk(String name) {
        return "OUTDATED_OS_VERSION_ANDROID".equals(name) ||
                "OS_VERSION_RISK_HIGH".equals(name) ||
                "OS_VERSION_RISK_MEDIUM".equals(name) ||
                "OS_VERSION_RISK_LOW".equals(name);
    }

    /**
     * Returns null when no detector is registered under that key.
     */
    public Detector findEntry(String entry) {
        return propertiesByKey.get(entry);
    }

    /**
     * Accepts null for when exec failed, and swallows any exception from destroy so finally-block
     * cleanup cannot replace the method's outcome.
     */
    public void destroyProcess(Process process) {
        try {
            if (process != null) {
                process.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Each output line is followed by a newline. On failure "Error" is appended after any lines
     * already read, so the result can be partial output plus that marker.
     */
    public String dumpProperties() {
        StringBuilder sb = new StringBuilder();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop");
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (Exception e) {
            sb.append("Error");
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Got exception while dumping device properties", e);
        } finally {
            FileUtils.closeQuietly(reader);
            destroyProcess(process);
        }

        return sb.toString();
    }

    /**
     * Returns the first output line trimmed, or null on failure. Runtime.exec splits the command
     * on whitespace, so a name containing spaces becomes several arguments. If getprop prints
     * nothing, readLine gives null and trim throws, which the catch turns into a null result.
     */
    public String getPropValue(String propertyName) {
        String command = "getprop " + propertyName;

        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            return bufferedReader.readLine().trim();
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, String.format("%s execution problem", propertyName), e);
        } finally {
            FileUtils.closeQuietly(bufferedReader);
            destroyProcess(process);
        }

        return null;
    }

    /**
     * Lines the pattern doesn't match are skipped. On failure the properties parsed so far are
     * returned, so the list may be partial or empty but is never null.
     */
    public List<DeviceProperty> readAllProperties() {
        List<DeviceProperty> resultList = new ArrayList<>();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop");
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;

            while ((line = reader.readLine()) != null) {
                Matcher matcher = linePattern.matcher(line);
                if (matcher.find()) {
                    String propName = matcher.group(1);
                    String propValue = matcher.group(2);
                    resultList.add(new DeviceProperty(propName, propValue, null));
                }

            }
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Got exception while getting device properties", e);
        } finally {
            FileUtils.closeQuietly(reader);
            destroyProcess(process);
        }

        return resultList;
    }

    /**
     * Final because the constructor calls it, so a subclass override can't run before that
     * subclass is initialised. The load order is DeviceRisk, then the fixed ADB entry, then
     * NetworkThreat, then RootIndicator. Entries with an empty key are skipped.
     */
    public final void loadEntries() {
        for (DeviceRisk r : DeviceRisk.values()) {
            if (StringUtils.isNotEmpty(r.getKey())) {
                Detector detector = new Detector(r.name(), r.getChecksum(), r.getKey());
                this.propertiesByKey.put(detector.threatId, detector);
            }
        }

        // Entry for the ADB_ENABLED system setting
        this.propertiesByKey.put("fcb89a2cd3c9ece949c13db6af204e849097c168c3373adf6c99cbe96e5278d6",
                new Detector("Settings.System.ADB_ENABLED:",
                        "fcb89a2cd3c9ece949c13db6af204e849097c168c3373adf6c99cbe96e5278d6",
                        "ADB_ENABLED"));


        for (NetworkThreat r : NetworkThreat.values()) {
            if (StringUtils.isNotEmpty(r.getKey())) {
                Detector detector = new Detector(r.name(), r.getChecksum(), r.getKey());
                this.propertiesByKey.put(detector.threatId, detector);
            }
        }

        for (RootIndicator r : RootIndicator.values()) {
            if (StringUtils.isNotEmpty(r.getKey())) {
                Detector detector = new Detector(r.name(), r.getChecksum(), r.getKey());
                this.propertiesByKey.put(detector.threatId, detector);
            }
        }
    }
}
