/*
 * Callback contract receiving detections by subject and event GUID, scan results, and per-module
 * active flags.
 */
package app.config;

import app.scan2.ScanResult;

public interface DetectionListener {
    void onDetection(String subjectGuid, String eventGuid);

    void onEvent(ScanResult detectionInfo);

    void onStateChanged(String module, boolean active);
}
