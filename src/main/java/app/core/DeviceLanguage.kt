/*
 * Builds language strings from the device locale, adding a Chinese script suffix such as Hant or
 * Hans, and checks a list of supported languages against them.
 */
package app.core

import android.content.Context
import app.config.LocaleInfo
import java.util.Locale

class DeviceLanguage(context: Context) : LocaleInfo(context) {

    val localizedLanguage: String
        get() {
            val language = language2
            return when {
                // For example, language "zh" with country "TW" and no script in the locale yields
                // "zh_Hant", while other languages are returned unchanged.
                Locale.CHINESE.language == language -> "${language}_$chineseScript"
                else -> language
            }
        }

    public fun getLanguageTag(): String = locale.toLanguageTag()

    fun getDeviceCountry(): String = country2

    fun supportsLanguage(supportedLanguages: List<String>): Boolean {
        val language = language2

        return when {
            // For Chinese only the script matters, so a list holding "zh_Hant" matches a Hong Kong
            // locale. Other languages match by prefix, so "en" matches "en_US". An empty list
            // gives false.
            Locale.CHINESE.language == language -> supportedLanguages.fold(false) { acc, lang ->
                acc || lang.contains(chineseScript)
            }
            else -> supportedLanguages.fold(false) { acc, lang -> acc || lang.startsWith(language) }
        }
    }

    val chineseScript: String
        get() {
            return when {
                // A script set on the locale wins over the guess made from the country.
                locale.script.isNotEmpty() -> locale.script
                country2 == "TW" || country2 == "HK" || country2 == "MO" -> "Hant"
                else -> "Hans"
            }
        }
}
