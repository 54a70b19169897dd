package app.telemetry

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class TelemetryContextElementTest {
    @Test
    fun everyResumeOpensAScopeThatIsClosedWhenTheCoroutineLeavesTheThread() {
        var opened = 0
        var closed = 0
        val telemetry = object : Telemetry {
            override fun openScope(): TelemetryScope {
                opened++
                return object : TelemetryScope {
                    override fun close() {
                        closed++
                    }
                }
            }
        }
        runBlocking {
            withContext(TelemetryContextElement(telemetry)) {
                assertSame(telemetry, coroutineContext.telemetryContext)
                yield()
            }
        }
        assertEquals(opened, closed)
        assertEquals(true, opened >= 1)
    }
}
