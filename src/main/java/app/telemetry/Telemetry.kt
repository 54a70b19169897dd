package app.telemetry

interface Telemetry {
    companion object Defaults {
        /**
         * Shared instance whose openScope() always returns TelemetryScope.EMPTY.
         */
        val EMPTY: Telemetry = object : NoopTelemetry() {}
    }

    fun openScope(): TelemetryScope
}
