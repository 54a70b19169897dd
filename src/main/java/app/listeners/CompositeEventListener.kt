/*
 * Fans out every OkHttp call event it receives to a list of EventListeners, so several listeners
 * can observe one client. Each override forwards its arguments unchanged to each listener, one
 * after another in list order, on the thread that raised the event. Start events, cache hits and
 * connectionAcquired walk the list given to the constructor, while end, failure, cancel, release
 * and cacheMiss events walk a snapshot taken at construction. No override catches exceptions, so
 * one thrown by a listener stops delivery to the rest of that list and propagates out of the
 * override.
 */
package app.listeners

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Call
import okhttp3.Response
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl

/**
 * An empty list makes every callback a no-op, and a listener that appears twice in the list
 * receives each event twice.
 */
class CompositeEventListener(
    val listeners: List<EventListener>
) : EventListener() {
    /**
     * Copied once at construction; if the caller later changes a mutable list passed as listeners,
     * loops over listeners see the change but loops over this copy keep the original members and
     * order.
     */
    val listenersCopy: List<EventListener> = listeners.toList()

    /**
     * The handshake may be null and is passed on as is, so each listener has to handle null
     * itself.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        for (listener in listenersCopy) {
            listener.secureConnectEnd(call, handshake)
        }
    }

    override fun secureConnectStart(call: Call) {
        for (listener in listeners) {
            listener.secureConnectStart(call)
        }
    }

    override fun requestBodyStart(call: Call) {
        for (listener in listeners) {
            listener.requestBodyStart(call)
        }
    }

    override fun requestFailed(call: Call, ioe: IOException) {
        for (listener in listenersCopy) {
            listener.requestFailed(call, ioe)
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        for (listener in listenersCopy) {
            listener.requestHeadersEnd(call, request)
        }
    }

    override fun requestHeadersStart(call: Call) {
        for (listener in listeners) {
            listener.requestHeadersStart(call)
        }
    }

    /**
     * The cache hit callbacks read the live list, while cacheMiss below reads the snapshot, so
     * after the list changes a hit and a miss can reach different listeners.
     */
    override fun cacheConditionalHit(call: Call, cachedResponse: Response) {
        for (listener in listeners) {
            listener.cacheConditionalHit(call, cachedResponse)
        }
    }

    override fun cacheHit(call: Call, response: Response) {
        for (listener in listeners) {
            listener.cacheHit(call, response)
        }
    }

    override fun cacheMiss(call: Call) {
        for (listener in listenersCopy) {
            listener.cacheMiss(call)
        }
    }

    /**
     * Every listener gets the same IOException instance, and a listener that throws here keeps the
     * later ones from seeing the failure.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        for (listener in listenersCopy) {
            listener.callFailed(call, ioe)
        }
    }

    override fun callStart(call: Call) {
        for (listener in listeners) {
            listener.callStart(call)
        }
    }

    override fun canceled(call: Call) {
        for (listener in listenersCopy) {
            listener.canceled(call)
        }
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        for (listener in listenersCopy) {
            listener.responseBodyEnd(call, byteCount)
        }
    }

    /**
     * The protocol may be null and is forwarded untouched.
     */
    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        for (listener in listenersCopy) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol)
        }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        for (listener in listenersCopy) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        }
    }

    override fun responseBodyStart(call: Call) {
        for (listener in listeners) {
            listener.responseBodyStart(call)
        }
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        for (listener in listeners) {
            listener.connectStart(call, inetSocketAddress, proxy)
        }
    }

    /**
     * The annotation only declares InterruptedException for Java callers; the loop neither catches
     * nor raises it, so it can only come from a listener.
     */
    @Throws(InterruptedException::class)
    override fun connectionAcquired(call: Call, connection: Connection) {
        for (listener in listeners) {
            listener.connectionAcquired(call, connection)
        }
    }

    /**
     * This reads the snapshot while connectionAcquired reads the live list, so if the list changes
     * between the two events, an acquire and its release can reach different listeners.
     */
    override fun connectionReleased(call: Call, connection: Connection) {
        for (listener in listenersCopy) {
            listener.connectionReleased(call, connection)
        }
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        for (listener in listenersCopy) {
            listener.dnsEnd(call, domainName, inetAddressList)
        }
    }

    override fun responseFailed(call: Call, ioe: IOException) {
        for (listener in listenersCopy) {
            listener.responseFailed(call, ioe)
        }
    }

    override fun dnsStart(call: Call, domainName: String) {
        for (listener in listeners) {
            listener.dnsStart(call, domainName)
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        for (listener in listenersCopy) {
            listener.responseHeadersEnd(call, response)
        }
    }

    override fun responseHeadersStart(call: Call) {
        for (listener in listeners) {
            listener.responseHeadersStart(call)
        }
    }

    override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) {
        for (listener in listenersCopy) {
            listener.proxySelectEnd(call, url, proxies)
        }
    }

    override fun proxySelectStart(call: Call, url: HttpUrl) {
        for (listener in listeners) {
            listener.proxySelectStart(call, url)
        }
    }

    /**
     * The end of the request body goes to the snapshot, while requestBodyStart goes to the live
     * list; with an unchanged list both reach the same listeners in the same order.
     */
    override fun requestBodyEnd(call: Call, byteCount: Long) {
        for (listener in listenersCopy) {
            listener.requestBodyEnd(call, byteCount)
        }
    }

    override fun satisfactionFailure(call: Call, response: Response) {
        for (listener in listenersCopy) {
            listener.satisfactionFailure(call, response)
        }
    }
}
