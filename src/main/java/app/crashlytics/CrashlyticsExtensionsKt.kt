package app.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun FirebaseCrashlytics.recordExceptionWith(throwable: Throwable, init: CrashlyticsKeyBuilder.() -> Unit) {
    // Keys built by init are set just before the exception is recorded (firebase-crashlytics
    // 19.3.0 has no per-exception keys), so they also stay on later reports.
    val builder = CrashlyticsKeyBuilder().also(init)
    setCustomKeys(builder.build())
    recordException(throwable)
}

fun FirebaseCrashlytics.setCustomKeysWith(init: CrashlyticsKeyBuilder.() -> Unit) {
    val builder = CrashlyticsKeyBuilder().also(init)
    setCustomKeys(builder.build())
}
