/*
 * Holds one log entry: its time, category, text and level.
 */
package factories

import app.log.LogCategory
import app.logging.LogLevel

data class LogMessage(
    val timestamp: Long,
    val tag: LogCategory,
    val message: String,
    val logLevel: LogLevel
)
