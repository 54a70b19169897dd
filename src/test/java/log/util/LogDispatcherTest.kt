package log.util

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.slf4j.Logger
import org.slf4j.event.Level

class LogDispatcherTest {
    @Test
    fun eachLevelReachesItsOwnLoggerMethodWithTheArguments() {
        val calls = mutableListOf<String>()
        val logger = Proxy.newProxyInstance(Logger::class.java.classLoader, arrayOf(Logger::class.java)) { _, method, args ->
            calls += method.name + args.orEmpty().joinToString(",", "(", ")")
            null
        } as Logger

        for (level in Level.values()) LogDispatcher.logAtLevel(level, logger, "m")
        LogDispatcher.logErrorWithArg(logger, "m {}", 1)
        LogDispatcher.logInfoWithArgs(logger, "m {} {}", 1, 2)
        LogDispatcher.logTraceWithArgs(logger, "m {} {}", 1, 2)

        assertEquals(
            listOf("error(m)", "warn(m)", "info(m)", "debug(m)", "trace(m)",
                "error(m {},1)", "info(m {} {},1,2)", "trace(m {} {},1,2)"),
            calls,
        )
    }
}
