/*
 * Scan requests that StorageScanManager implements: one bulk scan, or scans of given paths.
 */
package storage.scan

interface StorageScanTrigger {

    fun scheduleBulkScan()

    fun scanPaths(paths: Collection<String>)
}
