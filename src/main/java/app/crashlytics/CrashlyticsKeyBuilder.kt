package app.crashlytics

import com.google.firebase.crashlytics.CustomKeysAndValues

/** Collects the custom keys that the crashlytics extensions hand to FirebaseCrashlytics. */
class CrashlyticsKeyBuilder {
    private val builder = CustomKeysAndValues.Builder()

    fun setBoolean(key: String, value: Boolean) { builder.putBoolean(key, value) }

    fun setString(key: String, value: String) { builder.putString(key, value) }

    fun setInt(key: String, value: Int) { builder.putInt(key, value) }

    fun build(): CustomKeysAndValues = builder.build()
}
