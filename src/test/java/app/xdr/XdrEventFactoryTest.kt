package app.xdr

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import app.di2.AppComponent
import com.gallarix.core.components.receivers.ApkUpdateReceiver
import com.google.gson.JsonParser
import com.obvoza.components.BaseApplication
import com.obvoza.components.testWorkerParameters
import com.obvoza.policy.applyPolicy
import com.obvoza.xdr.work.XDRReportWorker
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class XdrEventFactoryTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    private val graph = app.sbmComponent as AppComponent.AppComponentImpl
    private val uploads = CopyOnWriteArrayList<String>()

    // The XDR services, which can't be had, as the test serves them: a tenant's token, a signed
    // upload URL, and the uploads sent to it
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val answer = when (exchange.requestURI.path) {
                "/auth/external" -> """{"success":true,"data":{"token":"t","csrf":"c","expires":"later","expiresIn":3600}}"""
                "/datatube/v1/signedurl/plain-json" -> """{"url":"http://127.0.0.1:${address.port}/upload","content-type":"application/json"}"""
                else -> "".also { uploads += exchange.requestBody.reader().readText() }
            }.toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun withoutASimAnAppInstalledAfterXdrIsEnabledIsUploadedWithNullCarrierNames() {
        val host = "http://127.0.0.1:${server.address.port}"
        graph.applyPolicy("", ""","tenant_info":{"tenant_id":"tenant","tenant_cloudinfra":"cloud"},
            "xdr_configuration":{"xdr_enabled":"true","mobileevents_client_id":"client","mobileevents_access_key":"key",
            "datatube_host":"$host","cloudinfra_host":"$host"}""")
        // Robolectric's telephony has no SIM, so no carrier names
        val apk = File(app.filesDir, "notes.apk").apply { writeText("notes") }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; sourceDir = apk.path }
        })
        ApkUpdateReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")))
        val deadline = System.currentTimeMillis() + 10_000
        while (graph.xdrPendingEventDaoProvider.get().selectAll().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        XDRReportWorker(app, testWorkerParameters()).doWork()

        val event = JsonParser.parseString(uploads.first { "com.example.notes" in it }).asJsonObject
        assertEquals("installed", event["app_action"].asString)
        assertFalse(event["carrier_info"].asJsonObject.has("sim_carrier_id_name"))
    }
}
