/*
 * A callback contract for a scan. It reports lifecycle changes with an AppScanStatus, turns a
 * status into a verdict paired with a string, and renders mount and symlink entry lists as text.
 */
package com.gallarix.common.scan;

import android.util.Pair;

import com.gallarix.common.results.DetectionVerdict;

import java.util.List;

public interface MountScanListener {
    String MOUNT_INFO_KEY = "mount_info";

    void onDeviceChecked(AppScanStatus status);
    void onDeviceUnchecked(AppScanStatus status);
    void onScanStarted(AppScanStatus status);
    void onScanFinished(AppScanStatus status);
    void onScanCancelled(AppScanStatus status);
    void onScanFailed(AppScanStatus status);
    Pair<DetectionVerdict, String> evaluateResult(AppScanStatus status);
    String describeMounts(List<String> mountEntries, List<String> symlinkEntries);
}
