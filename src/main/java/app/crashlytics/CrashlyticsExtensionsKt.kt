package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun FirebaseCrashlytics.recordExceptionWith(throwable: Throwable, init: CrashlyticsKeyBuilder.() -> Unit) {
    // Keys built by init are attached to this one exception only.
    val builder = CrashlyticsKeyBuilder().also(init)
    recordException(throwable, builder.build())
}

fun FirebaseCrashlytics.setCustomKeysWith(init: CrashlyticsKeyBuilder.() -> Unit) {
    val builder = CrashlyticsKeyBuilder().also(init)
    setCustomKeys(builder.build())
}
