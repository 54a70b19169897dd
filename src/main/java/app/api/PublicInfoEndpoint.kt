package app.api

/**
 * Runtime marker for Retrofit interface methods
 * that call the public IP info endpoint
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class PublicInfoEndpoint
