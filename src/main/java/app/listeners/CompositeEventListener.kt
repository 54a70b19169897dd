package app.listeners

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import n50.d0_2
import n50.e0_2
import n50.e_2
import n50.g0_2
import n50.k_2
import n50.s_2
import n50.w_2
import n50.y_2

/**
 * Fans each callback out to every listener in list order, passing the arguments through unchanged,
 * nullable ones included. An empty list makes every callback a no-op. Nothing is caught, so an
 * exception from one listener skips the listeners after it and reaches the caller.
 */
class CompositeEventListener(
    val listeners: List<s_2>
) : s_2() {
    /**
     * Evaluated once, when this object is built. Some callbacks loop over this value and others
     * over listeners, so a change to how either one is built or filled affects only the callbacks
     * that read it.
     */
    val listenersCopy: List<s_2> = q00.e0_2.K0(listeners)

    /**
     * handshake may be null and is forwarded as null; each listener has to handle that itself.
     */
    override fun B0(call: e_2, handshake: w_2?) {
        for (listener in listenersCopy) {
            listener.B0(call, handshake)
        }
    }

    override fun E0(call: e_2) {
        for (listener in listeners) {
            listener.E0(call)
        }
    }

    override fun I(call: e_2) {
        for (listener in listeners) {
            listener.I(call)
        }
    }

    override fun N(call: e_2, ioe: IOException) {
        for (listener in listenersCopy) {
            listener.N(call, ioe)
        }
    }

    override fun W(call: e_2, request: e0_2) {
        for (listener in listenersCopy) {
            listener.W(call, request)
        }
    }

    override fun Y(call: e_2) {
        for (listener in listeners) {
            listener.Y(call)
        }
    }

    override fun b(call: e_2, cachedResponse: g0_2) {
        for (listener in listeners) {
            listener.b(call, cachedResponse)
        }
    }

    override fun c(call: e_2, response: g0_2) {
        for (listener in listeners) {
            listener.c(call, response)
        }
    }

    override fun d(call: e_2) {
        for (listener in listenersCopy) {
            listener.d(call)
        }
    }

    override fun e(call: e_2, ioe: IOException) {
        for (listener in listenersCopy) {
            listener.e(call, ioe)
        }
    }

    override fun f(call: e_2) {
        for (listener in listeners) {
            listener.f(call)
        }
    }

    override fun g(call: e_2) {
        for (listener in listenersCopy) {
            listener.g(call)
        }
    }

    override fun g0(call: e_2, byteCount: Long) {
        for (listener in listenersCopy) {
            listener.g0(call, byteCount)
        }
    }

    /**
     * protocol may be null here and in the failure callback below; it is forwarded as is.
     */
    override fun h(
        call: e_2,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: d0_2?
    ) {
        for (listener in listenersCopy) {
            listener.h(call, inetSocketAddress, proxy, protocol)
        }
    }

    override fun i(
        call: e_2,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: d0_2?,
        ioe: IOException
    ) {
        for (listener in listenersCopy) {
            listener.i(call, inetSocketAddress, proxy, protocol, ioe)
        }
    }

    override fun i0(call: e_2) {
        for (listener in listeners) {
            listener.i0(call)
        }
    }

    override fun k(call: e_2, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        for (listener in listeners) {
            listener.k(call, inetSocketAddress, proxy)
        }
    }

    /**
     * An InterruptedException from any listener ends the loop at that listener and goes to the
     * caller, so the later listeners never see this callback.
     */
    @Throws(InterruptedException::class)
    override fun l(call: e_2, connection: k_2) {
        for (listener in listeners) {
            listener.l(call, connection)
        }
    }

    override fun m(call: e_2, connection: k_2) {
        for (listener in listenersCopy) {
            listener.m(call, connection)
        }
    }

    override fun r(call: e_2, domainName: String, inetAddressList: List<InetAddress>) {
        for (listener in listenersCopy) {
            listener.r(call, domainName, inetAddressList)
        }
    }

    override fun r0(call: e_2, ioe: IOException) {
        for (listener in listenersCopy) {
            listener.r0(call, ioe)
        }
    }

    override fun s(call: e_2, domainName: String) {
        for (listener in listeners) {
            listener.s(call, domainName)
        }
    }

    override fun s0(call: e_2, response: g0_2) {
        for (listener in listenersCopy) {
            listener.s0(call, response)
        }
    }

    override fun t0(call: e_2) {
        for (listener in listeners) {
            listener.t0(call)
        }
    }

    override fun u(call: e_2, url: y_2, proxies: List<Proxy>) {
        for (listener in listenersCopy) {
            listener.u(call, url, proxies)
        }
    }

    override fun v(call: e_2, url: y_2) {
        for (listener in listeners) {
            listener.v(call, url)
        }
    }

    override fun z(call: e_2, byteCount: Long) {
        for (listener in listenersCopy) {
            listener.z(call, byteCount)
        }
    }

    override fun z0(call: e_2, response: g0_2) {
        for (listener in listenersCopy) {
            listener.z0(call, response)
        }
    }
}
