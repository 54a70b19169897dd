/*
 * Callbacks BulkDetector fires when bulk mode is detected and when it ends.
 */
package app.scan2;

public interface BulkListener {
    void onBulkReset();
    void onBulkDetected();
}
