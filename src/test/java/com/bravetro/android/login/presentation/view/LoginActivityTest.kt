package com.bravetro.android.login.presentation.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.bravetro.android.auth.presentation.view.AuthActivity
import com.google.gson.JsonParser
import com.velrolio.sdk.Proto
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import di.AppComponent
import di.AppContainer
import java.io.DataInputStream
import java.io.File
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.nio.ByteBuffer
import java.net.InetSocketAddress
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.cert.X509Certificate
import java.util.Base64
import java.util.Date
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.TrustManagerFactory
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.di.analysis.LogCallback
import app.di.analysis.Logger
import app.util.bits.ShortByteEncoder

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A returning user (workspace and sign-in token kept, no SDP keys) opens private access: the
     * workspace is checked, the sign-in page opens in the browser, its callback hands back a new
     * token, the app authorizes with it, registers the device with a CSR and opens the SDP channel
     * with the signed certificate. The sign-in service itself can't be had, so the test hands the
     * callback over as the browser does after signing in. A network's choice then asks the
     * workspace for a WireGuard service, and the tunnel's config is built from its answer.
     */
    @Test
    fun aReturningUserSignsInRegistersTheDeviceOpensTheSdpChannelAndATunnel() {
        val graph = AppContainer.appComponent as AppComponent.AppComponentImpl
        graph.userRepositoryProvider.get().setWorkspace("acme")
        graph.authSessionStoreProvider.get().setSessionToken("kept-id-token")

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The screen opens the sign-in page as it starts, and again when the workspace check answers.
        val starts = mutableListOf<Intent>()
        waitFor { starts += generateSequence { shadowOf(login.get()).nextStartedActivityForResult?.intent }; "GET /api/tenants/check acme" in requests && starts.size == 2 }
        val signIn = starts.last()
        val auth = Robolectric.buildActivity(AuthActivity::class.java, signIn).setup()
        val page = Uri.parse(shadowOf(auth.get()).nextStartedActivity.dataString)
        assertEquals("https://acme.us.localhost/sign-in", page.toString().substringBefore('?'))

        auth.pause().newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page.getQueryParameter("redirectUrl") + "#tenant_id=acme&id_token=new-id-token"))).resume()
        waitFor { auth.get().isFinishing }
        shadowOf(login.get()).receiveResult(signIn, Activity.RESULT_CANCELED, null)
        waitFor { channelOpen != null }

        assertTrue("POST /api/v1/auth/authorize new-id-token" in requests)
        assertEquals(ShortByteEncoder.encode(0x1, 0x1), channelOpenCode)
        assertEquals("tcp-token", JsonParser.parseString(channelOpen).asJsonObject["tcpToken"].asString)

        val logger = Logger.getLogger()
        var wgConfig: String? = null
        Logger.setLogger(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LogCallback::class.java)) { _, _, args ->
            (args[1] as String).takeIf { args[0] == "TunnelManager" && it.startsWith("wgConfig: ") }?.let { wgConfig = it }
        } as LogCallback)
        graph.sdpManagerProvider.get().connect(Proto.WIREGUARD, "office", false)
        waitFor { wgConfig != null }
        Logger.setLogger(logger)
        val serviceOpen = JsonParser.parseString(serviceOpen).asJsonObject
        assertEquals("office", serviceOpen["networkId"].asString)
        assertEquals(44, serviceOpen["clientPublicKey"].asString.length)
        assertTrue(wgConfig!!, "Address = 10.7.0.2/32" in wgConfig!! && "Endpoint = 127.0.0.25:51820" in wgConfig!!)
        graph.sdpManagerProvider.get().disconnect()
        login.pause().stop().destroy()
    }

    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; requests: $requests" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The workspace's API (HTTPS on api.us.localhost:443) and SDP gateway (mutual TLS on
     * sdp.us.localhost:5050), on 127.0.0.25: surefire hands the JVM src/test/resources/hosts for
     * those names under the app's domain setting, and the JVM's trust store is the workspace's CA.
     */
    companion object {
        private const val ADDRESS = "127.0.0.25"
        private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
        @Volatile private var channelOpen: String? = null
        @Volatile private var channelOpenCode = 0
        @Volatile private var serviceOpen: String? = null
        private val caKeys = rsa()
        private val ca = certificate(X500Name("CN=Workspace CA"), caKeys.public, isCa = true)
        private val serverKeys = rsa()
        private val serverCertificate = certificate(X500Name("CN=api.us.localhost"), serverKeys.public, names = listOf("api.us.localhost", "sdp.us.localhost"))
        private lateinit var api: HttpsServer
        private lateinit var gateway: SSLServerSocket

        private fun rsa(): KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

        private fun certificate(subject: X500Name, key: PublicKey, isCa: Boolean = false, names: List<String> = emptyList()): X509Certificate {
            val builder = JcaX509v3CertificateBuilder(X500Name("CN=Workspace CA"), BigInteger.valueOf(System.nanoTime()),
                Date(System.currentTimeMillis() - 60_000), Date(System.currentTimeMillis() + 86_400_000), subject, key)
                .addExtension(Extension.basicConstraints, true, BasicConstraints(isCa))
            if (names.isNotEmpty()) {
                builder.addExtension(Extension.subjectAlternativeName, false, GeneralNames(names.map { GeneralName(GeneralName.dNSName, it) }.toTypedArray()))
            }
            return JcaX509CertificateConverter().getCertificate(builder.build(JcaContentSignerBuilder("SHA256withRSA").build(caKeys.private)))
        }

        private fun pem(certificate: X509Certificate) =
            "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(certificate.encoded) + "\n-----END CERTIFICATE-----\n"

        private fun b64(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

        /** Signs the device's CSR (Base64 of its PEM) as the workspace's CA. */
        private fun sign(csrBase64: String): X509Certificate {
            val der = Base64.getMimeDecoder().decode(String(Base64.getDecoder().decode(csrBase64)).lines().filterNot { it.startsWith("-----") }.joinToString(""))
            val csr = JcaPKCS10CertificationRequest(der)
            return certificate(csr.subject, csr.publicKey)
        }

        private fun tls(): SSLContext {
            val keys = KeyStore.getInstance("PKCS12").apply { load(null, null); setKeyEntry("server", serverKeys.private, CharArray(0), arrayOf(serverCertificate, ca)) }
            val trusted = KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("ca", ca) }
            return SSLContext.getInstance("TLS").apply {
                init(KeyManagerFactory.getInstance("PKIX").apply { init(keys, CharArray(0)) }.keyManagers,
                    TrustManagerFactory.getInstance("PKIX").apply { init(trusted) }.trustManagers, null)
            }
        }

        @BeforeClass @JvmStatic
        fun startWorkspace() {
            val trustStore = File.createTempFile("workspace-ca", ".p12").apply { deleteOnExit() }
            KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("ca", ca) }.store(trustStore.outputStream(), "test".toCharArray())
            System.setProperty("javax.net.ssl.trustStore", trustStore.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "test")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")

            api = HttpsServer.create(InetSocketAddress(ADDRESS, 443), 0).apply { httpsConfigurator = HttpsConfigurator(tls()) }
            api.createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().decodeToString()
                val origin = exchange.requestHeaders.getFirst("Origin").orEmpty()
                val answer = when (exchange.requestURI.path) {
                    "/api/tenants/check" -> {
                        requests += "GET /api/tenants/check " + origin.removePrefix("https://").substringBefore('.')
                        """{"tenant":{"auth0":{"appClientId":"acme-app"},"tenantId":"acme"}}"""
                    }
                    "/api/v1/auth/authorize" -> {
                        requests += "POST /api/v1/auth/authorize " + JsonParser.parseString(body).asJsonObject["masterToken"].asString
                        val now = System.currentTimeMillis() / 1000
                        """{"data":{"accessToken":"access-token","accessTokenExpire":${now + 3600},"refreshToken":"refresh-token","refreshTokenExpire":${now + 86400},"tcpToken":"tcp-token"}}"""
                    }
                    "/api/v1/devices/client" -> {
                        requests += "POST /api/v1/devices/client " + exchange.requestHeaders.getFirst("Authorization")
                        val device = sign(JsonParser.parseString(body).asJsonObject["csrBase64"].asString)
                        """{"data":{"certificate":{"ca":"${b64(pem(ca))}","crt":"${b64(pem(device))}"}}}"""
                    }
                    else -> null
                }
                val bytes = answer.orEmpty().toByteArray()
                exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            api.start()

            gateway = tls().serverSocketFactory.createServerSocket(5050, 50, java.net.InetAddress.getByName(ADDRESS)) as SSLServerSocket
            gateway.needClientAuth = true
            Thread {
                runCatching {
                    val socket = gateway.accept()
                    val input = DataInputStream(socket.getInputStream())
                    while (true) {
                        input.readInt()
                        val code = input.readInt()
                        val payload = ByteArray(input.readInt()).also { input.readFully(it) }.decodeToString()
                        if (channelOpen == null) {
                            channelOpenCode = code
                            channelOpen = payload
                        }
                        // A WireGuard service open is answered with the service OPENED and the gateway's side of the tunnel.
                        if (code == ShortByteEncoder.encode(0x6, 0x0)) {
                            serviceOpen = payload
                            val opened = ("{\"networkId\":\"office\",\"state\":1,\"serviceConnection\":{\"serviceId\":\"service-1\",\"clientAddress\":\"10.7.0.2/32\"," +
                                "\"gatewayDNS\":\"10.7.0.1\",\"gatewayPublicKey\":\"${b64("gateway-public-key-32-bytes-long")}\",\"gatewayEndpoint\":\"127.0.0.25:51820\"}}").toByteArray()
                            socket.getOutputStream().apply { write(ByteBuffer.allocate(12 + opened.size).putInt(1).putInt(16777984).putInt(opened.size).put(opened).array()); flush() }
                        }
                    }
                }
            }.apply { isDaemon = true }.start()
        }

        @AfterClass @JvmStatic
        fun stopWorkspace() {
            api.stop(0)
            gateway.close()
            listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach(System::clearProperty)
        }
    }
}
