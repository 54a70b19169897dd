/*
 * Key-value persistence contract for long, boolean and string values, with removal by key.
 */
package com.velrino.ato.interfaces

interface ATOStorageManager{
    fun getLong(key: String): Long

    fun setLong(key: String, value: Long)

    fun getBoolean(key: String): Boolean

    fun setString(key: String, value: String)

    fun setBoolean(key: String, value: Boolean)

    fun getString(key: String): String

    fun remove(key: String)
}
