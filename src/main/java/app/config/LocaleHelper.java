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

    /** The text written count times in a row; "" for a count of zero or less. */
    public static String repeat(String text, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append(text);
        return sb.toString();
    }
}
