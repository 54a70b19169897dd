package app.telemetry

interface TelemetryProvider {

    companion object Defaults {
        /**
         * Shared provider whose current() always returns Telemetry.EMPTY.
         */
        val EMPTY: TelemetryProvider = object : NoopTelemetryProvider() {}
    }

    fun current(): Telemetry
}
