package app.api

/**
 * Runtime marker for Retrofit interface methods.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class DeviceAuthorized
