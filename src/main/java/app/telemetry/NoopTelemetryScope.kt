package app.telemetry

abstract class NoopTelemetryScope : TelemetryScope {
    /**
     * Does nothing, so closing twice or never closing has no effect.
     */
    override fun close() {}
}
