package app.api2

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement

/*
 * Statement helpers of the DAOs written by hand: values are always bound as parameters; booleans
 * as 0/1, numbers as integers, anything else as text. Writes run in a transaction, reads read-only.
 */

internal fun placeholders(count: Int): String = buildString { appendPlaceholders(this, count) }

internal fun SQLiteStatement.bindAll(args: List<Any?>) {
    args.forEachIndexed { i, value ->
        when (value) {
            null -> bindNull(i + 1)
            is Boolean -> bindLong(i + 1, if (value) 1L else 0L)
            is Number -> bindLong(i + 1, value.toLong())
            else -> bindText(i + 1, value.toString())
        }
    }
}

internal fun SQLiteStatement.text(column: String): String? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getText(it) }

internal fun SQLiteStatement.long(column: String): Long? =
    getColumnIndexOrThrow(this, column).let { if (isNull(it)) null else getLong(it) }

internal fun RoomDatabase.execute(sql: String, args: List<Any?> = emptyList()) {
    performBlocking(this, false, true) { connection ->
        connection.prepare(sql).use { statement ->
            statement.bindAll(args)
            statement.step()
        }
    }
}

internal fun <T> RoomDatabase.query(sql: String, args: List<Any?>, read: (SQLiteStatement) -> T): List<T> =
    performBlocking(this, true, false) { connection ->
        connection.prepare(sql).use { statement ->
            statement.bindAll(args)
            val result = mutableListOf<T>()
            while (statement.step()) result.add(read(statement))
            result
        }
    }
