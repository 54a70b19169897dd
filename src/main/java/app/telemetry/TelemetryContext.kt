package app.telemetry

import v00.i_2

/**
 * Null when the context holds no element under TelemetryContextElement.Key.
 */
val i_2.telemetryContext: Telemetry?
    get() = this.e(TelemetryContextElement.Key)?.telemetry
