/*
 * Immutable snapshot of a session's active flag and the ports it has seen.
 */
package app.di.model

data class PortScanningStatus(
        val isActive: Boolean,
        val scannedPorts: List<String>
)
