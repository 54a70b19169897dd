/*
 * Reads the current locale through LocaleHelper and gives its country, language or full tag. Each
 * getter catches any exception, logs it and falls back to the US or English value. The language
 * getter also maps legacy codes (iw, in, ji) to current ones (he, id, yi).
 */
package app.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import app.log.AppLogger;
import app.log.LogCategory;

/**
 * helper class for retrieving language and country from application locale.
 */
public class LocaleInfo {

    public final Context context;
    /**
     * Maps legacy ISO 639 codes that the locale may still report to their current forms; it is
     * filled once and only read afterwards.
     */
    public final HashMap<String, String> languageAliases;

    public LocaleInfo(Context context) {
        this.context = context;

        languageAliases = new HashMap<>();
        languageAliases.put("iw", "he");
        languageAliases.put("in", "id");
        languageAliases.put("ji", "yi");
    }

    /**
     * The country comes back as the locale returns it, which can be an empty string when the
     * locale has no region.
     */
    public String getCountry2() {
        try {
            return getLocale().getCountry();
        } catch (Exception e) {
            String country = Locale.US.getCountry();
            AppLogger.debugWithThrowable(LogCategory.LOCALE, "Error retrieving country", e);
            return country;
        }
    }

    public String getLanguage2() {
        String language;
        try {
            language = getLocale().getLanguage();
            String localeAlias = languageAliases.get(language);

            // The map holds no empty values, so this is a plain lookup hit: "iw" becomes "he", and
            // codes without an alias pass through unchanged.
            if (StringUtils.isNotEmpty(localeAlias)) {
                AppLogger.error(LogCategory.LOCALE, String.format("[%s] is old replacing with: [%s] ", language, localeAlias));
                language = localeAlias;
            }
        } catch (Exception e) {
            language = Locale.ENGLISH.getLanguage();
            AppLogger.debugWithThrowable(LogCategory.LOCALE, "Error retrieving language", e);
        }
        // The result is lowercased, for both the alias and the fallback.
        return language.toLowerCase();
    }

    public String getFullLanguage() {
        String fullLanguage;
        try {
            // Locale.toString joins language and region with an underscore, so US gives "en_US",
            // which becomes "en_us" after lowercasing.
            fullLanguage = getLocale().toString();
        } catch (Exception e) {
            fullLanguage = Locale.US.toString();
            AppLogger.debugWithThrowable(LogCategory.LOCALE, "Error retrieving full language", e);
        }
        return fullLanguage.toLowerCase();
    }

    public Locale getLocale() {
        return LocaleHelper.getLocale(context);
    }
}
