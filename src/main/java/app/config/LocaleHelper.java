package app.config;

import android.content.Context;

import java.util.Locale;

/**
 * The locale the app's resources use, the first of the configuration's locales.
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
