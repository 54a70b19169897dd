package com.gallarix.core.common.utils;

import android.content.Context;

import com.gallarix.core.common.logging.Logger2;

import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Utility for a localization helper functions
 */
public class LocalizationUtils {
    /**
     * Maps legacy ISO-639 codes that java.util.Locale can report (iw, in, ji) to their current
     * forms (he, id, yi). Only getDeviceLanguage applies this map.
     */
    private static final HashMap<String, String> sOldNewLocale = new HashMap<String, String>();

    static {
        sOldNewLocale.put("iw", "he");
        sOldNewLocale.put("in", "id");
        sOldNewLocale.put("ji", "yi");
    }

    /**
     * The no-arg constructor leaves this null until the injector sets it, so calls made before
     * injection fall into the catch fallbacks.
     */
    @Inject
    Context mContext;

    /**
     * Construct a new instance; the context is injected as a member
     */
    @Inject
    public LocalizationUtils() {
    }

    /**
     * Construct a new instance
     *
     * @param context application context
     */
    public LocalizationUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the current country by the current locale on the device
     * @return - string representing the country
     */
    public String getDeviceCountry() {
        String country;
        try {
            Locale currentLocale = ApiProxy.getLocale(mContext);
            // Any failure here, including a null context or locale, yields the fallback below
            // instead of an exception.
            country = currentLocale.getCountry().toLowerCase(); // ISO-3166 alpha-2
        } catch (Exception ex) {
            // The fallback country is "us".
            country = Locale.US.getCountry().toLowerCase(); // ISO-3166 alpha-2
            Logger2.b("Error retrieving country");
        }

        return country;
    }

    /**
     * Returns the current language by the current locale on the device
     * @return - string representing the language
     */
    public String getDeviceLanguage() {
        String language;
        try {
            Locale currentLocale = ApiProxy.getLocale(mContext);
            language = currentLocale.getLanguage().toLowerCase(); // ISO-639-1

            // Codes missing from the map give null, which isNotEmpty rejects, so codes such as
            // "en" pass through unchanged.
            String newLang = sOldNewLocale.get(language);
            if (StringUtils.isNotEmpty(newLang)) {
                Logger2.f(String.format("[%s] is old replacing with: [%s] ", language, newLang));
                language = newLang;
            }

        } catch (Exception ex) {
            // The fallback language is "en".
            language = Locale.ENGLISH.getLanguage().toLowerCase(); // ISO-639-1
            Logger2.b("Error retrieving language");
        }

        return language;
    }

    /**
     * Returns the current language and country by the current locale on the device
     * @return - string representing the language and country
     */
    public String getDeviceLanguageWithCountry() {
        String fullLanguage;
        try {
            Locale currentLocale = ApiProxy.getLocale(mContext);
            // Locale.toString joins language and country, so en_US becomes "en_us". Legacy codes
            // are not remapped here, so "iw_il" stays as is.
            fullLanguage = currentLocale.toString().toLowerCase();
        } catch (Exception ex) {
            // The fallback is "en_us".
            fullLanguage = Locale.US.toString().toLowerCase();
            Logger2.b("Error retrieving full language");
        }

        return fullLanguage;
    }

}
