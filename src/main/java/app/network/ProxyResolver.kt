package app.network

import app.log.LogCategory
import app.logging.log
import app.logging.logError as logFailure
import aws.smithy.kotlin.runtime.http.engine.ProxyConfig
import aws.smithy.kotlin.runtime.http.engine.ProxySelector as EngineProxySelector
import aws.smithy.kotlin.runtime.net.Host
import aws.smithy.kotlin.runtime.net.Scheme
import aws.smithy.kotlin.runtime.net.url.Url
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.URI

/**
 * Picks the first HTTP proxy that the platform [ProxySelector] offers for a request URL, or a
 * direct connection when there is none or it cannot be used. Every failure is logged with its
 * cause before falling back to a direct connection.
 */
class ProxyResolver(
    private val platformSelector: () -> ProxySelector? = { ProxySelector.getDefault() },
) : EngineProxySelector {
    override fun select(url: Url): ProxyConfig {
        // Without a platform proxy selector the connection goes direct and nothing is logged.
        val proxySelector = platformSelector() ?: return ProxyConfig.Direct
        val javaUri = runCatching {
            // Only the scheme, host and port reach the selector. The path, query and fragment are
            // left out.
            URI(url.scheme.protocolName, null, url.host.toString(), url.port, null, null, null)
        }.getOrElse { failure ->
            logFailure(LogCategory.S3, "Proxy lookup: cannot build a URI for ${url.host}, going direct", failure)
            return ProxyConfig.Direct
        }
        val proxies = runCatching {
            // If select returns null, it is treated as an empty list and the connection goes
            // direct.
            proxySelector.select(javaUri).orEmpty()
        }.getOrElse { failure ->
            logFailure(LogCategory.S3, "Proxy lookup: unusable system proxy configuration, going direct", failure)
            return ProxyConfig.Direct
        }
        // Entries that are not HTTP, such as DIRECT or SOCKS, are skipped. The first HTTP entry is
        // used even if a later one would also work.
        val proxy = proxies.firstOrNull { it.type() == Proxy.Type.HTTP } ?: return ProxyConfig.Direct
        // An address that is not an InetSocketAddress goes direct without being logged.
        val address = proxy.address() as? InetSocketAddress ?: return ProxyConfig.Direct
        // A blank host is treated like a missing one.
        val hostString = address.hostString?.takeUnless { it.isBlank() }
        // Port 0, the unspecified port, falls outside PORT_RANGE and is rejected.
        if (hostString == null || address.port !in PORT_RANGE) {
            log(
                LogCategory.S3,
                "Proxy lookup: unusable proxy address $hostString:${address.port}," +
                    " going direct",
            )
            return ProxyConfig.Direct
        }
        return runCatching {
            val proxyUrlBuilder = Url.Builder()
            // The proxy URL keeps only the HTTP scheme, the host and the port.
            proxyUrlBuilder.scheme = Scheme.HTTP
            proxyUrlBuilder.host = Host.parse(hostString)
            proxyUrlBuilder.port = address.port
            ProxyConfig.Http(proxyUrlBuilder.build())
        }.getOrElse { failure ->
            logFailure(
                LogCategory.S3,
                "Proxy lookup: $hostString:${address.port} is not a valid proxy URL, going direct",
                failure,
            )
            ProxyConfig.Direct
        }
    }

    companion object {
        /** Port numbers accepted for a proxy address. */
        val PORT_RANGE = 1..65535
    }
}
