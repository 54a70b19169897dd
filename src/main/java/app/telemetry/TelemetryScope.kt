package app.telemetry

import java.io.Closeable

interface TelemetryScope : Closeable {

    companion object Defaults {
        /**
         * Shared scope whose close() does nothing, so it may be closed repeatedly.
         */
        val EMPTY: TelemetryScope = object : NoopTelemetryScope() {}
    }
}
