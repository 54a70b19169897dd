package app.network

import app.log.LogCategory
import app.logging.log
import app.logging.logFailure
import bc.d0_2
import bc.f0_2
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
) : f0_2 {
    override fun a(url: pc.c_2): d0_2 {
        // Without a platform proxy selector the connection goes direct and nothing is logged.
        val proxySelector = platformSelector() ?: return d0_2.a_2.a
        val javaUri = runCatching {
            // Only the scheme, host and port reach the selector. The path, query and fragment are
            // left out.
            URI(url.f().e(), null, url.b().toString(), url.e(), null, null, null)
        }.getOrElse { failure ->
            logFailure(LogCategory.S3, "Proxy lookup: cannot build a URI for ${url.b()}, going direct", failure)
            return d0_2.a_2.a
        }
        val proxies = runCatching {
            // If select returns null, it is treated as an empty list and the connection goes
            // direct.
            proxySelector.select(javaUri).orEmpty()
        }.getOrElse { failure ->
            logFailure(LogCategory.S3, "Proxy lookup: unusable system proxy configuration, going direct", failure)
            return d0_2.a_2.a
        }
        // Entries that are not HTTP, such as DIRECT or SOCKS, are skipped. The first HTTP entry is
        // used even if a later one would also work.
        val proxy = proxies.firstOrNull { it.type() == Proxy.Type.HTTP } ?: return d0_2.a_2.a
        // An address that is not an InetSocketAddress goes direct without being logged.
        val address = proxy.address() as? InetSocketAddress ?: return d0_2.a_2.a
        // A blank host is treated like a missing one.
        val hostString = address.hostString?.takeUnless { it.isBlank() }
        // Port 0, the unspecified port, falls outside PORT_RANGE and is rejected.
        if (hostString == null || address.port !in PORT_RANGE) {
            log(
                LogCategory.S3,
                "Proxy lookup: unusable proxy address $hostString:${address.port}," +
                    " going direct",
            )
            return d0_2.a_2.a
        }
        return runCatching {
            val proxyUrlBuilder = pc.c_2.a_2()
            // The proxy URL keeps only the scheme from oc.n_2.c, the host and the port.
            proxyUrlBuilder.p(oc.n_2.c.b())
            proxyUrlBuilder.n(oc.c_2.a.a(hostString))
            proxyUrlBuilder.o(address.port)
            d0_2.b_2(proxyUrlBuilder.b())
        }.getOrElse { failure ->
            logFailure(
                LogCategory.S3,
                "Proxy lookup: $hostString:${address.port} is not a valid proxy URL, going direct",
                failure,
            )
            d0_2.a_2.a
        }
    }

    companion object {
        /** Port numbers accepted for a proxy address. */
        val PORT_RANGE = 1..65535
    }
}
