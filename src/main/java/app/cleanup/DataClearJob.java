/*
 * One unit of clean-up work that ClearDataJobRunner calls in turn; anything it throws is logged
 * and skipped.
 */
package app.cleanup;

public interface DataClearJob {
    void clearData();
}
