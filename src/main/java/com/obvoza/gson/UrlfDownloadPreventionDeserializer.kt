/*
 * Converts UrlfDownloadPrevention to and from Gson JSON, where black_list and white_list are each
 * an object whose location array holds strings. deserialize reads both lists through parseList,
 * and serialize writes the same shape back through toJsonArray, so its output reads back in. An
 * absent list key reads as an empty list.
 */
package com.obvoza.gson

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.obvoza.model.onp.UrlfDownloadPrevention
import java.lang.reflect.Type

internal class UrlfDownloadPreventionDeserializer : JsonDeserializer<UrlfDownloadPrevention>, JsonSerializer<UrlfDownloadPrevention> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UrlfDownloadPrevention {
        val whiteList = parseList(json, "white_list")
        val blackList = parseList(json, "black_list")

        // The constructor takes the black list first and the white list second, the reverse of the
        // order they are parsed in.
        return UrlfDownloadPrevention(blackList, whiteList)
    }

    private fun parseList(json: JsonElement, listName: String): List<String> {
        // For example, {"white_list":{"location":["a"]}} gives ["a"] for white_list and [] for
        // black_list, because each missing key yields null and falls through to listOf().
        return json.asJsonObject
            ?.get(listName)?.asJsonObject
            ?.getAsJsonArray("location")?.map { it.asString } ?: listOf()
    }


    private fun toJsonArray(list: List<String>): JsonArray {
        val ret = JsonArray()
        list.forEach { ret.add(it) }
        return ret
    }
    override fun serialize(src: UrlfDownloadPrevention, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val result = JsonObject()

        val black = JsonObject()
        black.add("location", toJsonArray(src.blacklist))
        result.add("black_list", black)

        val white = JsonObject()
        white.add("location", toJsonArray(src.whitelist))
        result.add("white_list", white)

        return result
    }

    companion object
}
