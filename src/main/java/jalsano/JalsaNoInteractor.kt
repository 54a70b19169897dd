/*
 * Holds an HTTP client, a request provider and a response handler as public properties; the
 * optional request interceptor is accepted by the constructor but never stored or used.
 */
package jalsano

import com.microsoft.identity.common.java.net.UrlConnectionHttpClient
import com.microsoft.identity.common.java.providers.oauth2.OAuth2RequestInterceptor
import jalsano.JalsaNoRequestProvider
import jalsano.JalsaNoResponseHandler

/**
 * The interceptor parameter may be null and has no val, so it exists only during construction.
 */
internal class JalsaNoInteractor(
    val httpClient: UrlConnectionHttpClient,
    val jalsaNoRequestProvider: JalsaNoRequestProvider,
    val jalsaNoResponseHandler: JalsaNoResponseHandler,
    requestInterceptor: OAuth2RequestInterceptor?
) {
    /**
     * This is the unqualified class name without the package, "JalsaNoInteractor".
     */
    private val className = JalsaNoInteractor::class.java.simpleName
}
