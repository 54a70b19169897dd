package app.telemetry

import i40.a3_2
import v00.a_2
import v00.i_2

class TelemetryContextElement(val telemetry: Telemetry) : a_2(Key), i_2.b_2, a3_2<TelemetryScope> {
    companion object Key : i_2.c_2<TelemetryContextElement>

    override fun g0(context: i_2): TelemetryScope {
        return telemetry.openScope()
    }

    /**
     * Receives the scope that g0 opened and closes it, pairing each open.
     */
    override fun S0(context: i_2, oldState: TelemetryScope) {
        oldState.close()
    }
}
