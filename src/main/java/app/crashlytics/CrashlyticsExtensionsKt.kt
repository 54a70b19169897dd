package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun FirebaseCrashlytics.recordExceptionWith(throwable: Throwable, init: CrashlyticsKeyBuilder.() -> Unit) {
    // The keys built by init are set before the exception is recorded, so they go with it.
    val builder = CrashlyticsKeyBuilder().also(init)
    setCustomKeys(builder.build())
    recordException(throwable)
}

fun FirebaseCrashlytics.setCustomKeysWith(init: CrashlyticsKeyBuilder.() -> Unit) {
    val builder = CrashlyticsKeyBuilder().also(init)
    setCustomKeys(builder.build())
}
