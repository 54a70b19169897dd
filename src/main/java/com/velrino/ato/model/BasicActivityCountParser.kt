/*
 * Parses an activity count object from JSON with a plain Gson. When parsing throws, it logs the
 * error and returns the default-constructed ATOBasicActivityCountData instead.
 */
package com.velrino.ato.model

import com.velrino.ato.singleton.Logger
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

internal object BasicActivityCountParser {
    /**
     * The tag is built once, on first use, from the Kotlin class's toString, so it carries the
     * qualified class name.
     */
    private val tag by lazy { this::class.toString() }

    fun parseActivityCount(json: String): ATOBasicActivityCountData {
        // This default instance is what callers get whenever parsing throws.
        var activityCount = ATOBasicActivityCountData()

        try {
            val gson = Gson()
            activityCount = gson.fromJson(
                json,
                ATOBasicActivityCountData::class.java
            )
        } catch (e: JsonSyntaxException) {
            // Malformed JSON lands here and is only logged, so the default value is returned.
            Logger.instance.log(
                Log.ERROR,
                tag,
                "BasicActivityCountParser: parseActivityCount - got JsonSyntaxException while try to parse activityCount. [msg - ${e.message}]",
            )
        } catch (e: Exception) {
            Logger.instance.log(
                Log.ERROR,
                tag,
                "BasicActivityCountParser: parseActivityCount - got unknown exception while try to parse activityCount. [msg - ${e.message}]",
            )
        }
        return activityCount
    }
}
