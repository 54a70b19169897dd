/*
 * Stateless helpers for the non-Play update path: reading the published version name and ordering
 * dotted versions.
 */
package app.factories

import com.google.gson.JsonParser

object VersionUtils {

    /**
     * Whether [production] is a higher version than [current], comparing part by part;
     * anything after '-' in [current] is ignored.
     */
    fun isNewerVersion(production: String, current: String): Boolean {
        val prodParts = production.split('.').map { it.toIntOrNull() ?: 0 }
        // Missing or non-numeric parts count as 0. Example: 2.10 against 2.9.5-rc compares [2,10]
        // with [2,9,5], newer at the second part.
        val curParts = current.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }

        val maxLen = maxOf(prodParts.size, curParts.size)

        for (i in 0 until maxLen) {
            val p = prodParts.getOrElse(i) { 0 }
            val c = curParts.getOrElse(i) { 0 }
            val diff = p - c
            if (diff != 0) return diff > 0
        }

        return false
    }

    /**
     * Expects properties, then a version.name array, and takes its first entry; a missing level or
     * an empty array throws.
     */
    fun getProductionVersion(json: String): String =
        JsonParser
            .parseString(json)
            .asJsonObject
            .getAsJsonObject("properties")
            .getAsJsonArray("version.name")
            .get(0)
            .asString
}
