package app.telemetry

abstract class NoopTelemetry : Telemetry {
    /**
     * Every call returns the shared TelemetryScope.EMPTY, whose close() does nothing.
     */
    override fun openScope(): TelemetryScope = TelemetryScope.EMPTY
}
