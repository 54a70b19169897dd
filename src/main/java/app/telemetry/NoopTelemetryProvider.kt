package app.telemetry

abstract class NoopTelemetryProvider : TelemetryProvider {
    /**
     * Always returns the shared Telemetry.EMPTY, never null.
     */
    override fun current(): Telemetry = Telemetry.EMPTY
}
