package app.crashlytics

import com.google.firebase.crashlytics.CustomKeysAndValues

/**
 * Collects Crashlytics custom keys for the extensions beside it (setCustomKeysWith,
 * recordExceptionWith).
 */
class CrashlyticsKeyBuilder {
    private val builder = CustomKeysAndValues.Builder()

    fun setBoolean(name: String, value: Boolean) {
        builder.putBoolean(name, value)
    }

    fun setString(name: String, value: String) {
        builder.putString(name, value)
    }

    fun setInt(name: String, value: Int) {
        builder.putInt(name, value)
    }

    fun build(): CustomKeysAndValues = builder.build()
}
