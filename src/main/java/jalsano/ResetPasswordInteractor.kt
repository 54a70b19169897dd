package jalsano

import com.microsoft.identity.common.java.net.UrlConnectionHttpClient
import com.microsoft.identity.common.java.providers.oauth2.OAuth2RequestInterceptor
import jalsano.JalsaNoRequestProvider
import jalsano.JalsaNoResponseHandler

/**
 * Same shape as JalsaNoInteractor. requestInterceptor is a plain constructor parameter and is
 * not kept as a property.
 */
internal class ResetPasswordInteractor(
    val httpClient: UrlConnectionHttpClient,
    val jalsaNoRequestProvider: JalsaNoRequestProvider,
    val jalsaNoResponseHandler: JalsaNoResponseHandler,
    requestInterceptor: OAuth2RequestInterceptor?
) {
    /**
     * This is the unqualified class name without the package, "ResetPasswordInteractor".
     */
    private val className = ResetPasswordInteractor::class.java.simpleName
}
