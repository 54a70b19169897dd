package app.obdelix.ui

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Looper
import app.di2.AppComponent
import app.netutil.ContextHolder
import com.obvoza.components.ObvozaApplication
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.vpnsdk.dns.IServiceAidl
import com.velrino.vpnsdk.dns.TrafficInterceptorManager
import java.io.File
import java.lang.reflect.Proxy
import notifications.AppNotification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ObdeLixHandlerTest {
    @Test
    fun aDownloadTheEngineBlockedIsListedNotifiedAndCountedInHistory() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        val graph = app.getSbmComponent() as AppComponent.AppComponentImpl
        val file = File(app.filesDir, "report.pdf").apply { writeText("%PDF-1.4") }
        val info = """{"id":"d1","url":"https://example.com/report.pdf","fileName":"report.pdf","localPath":"${file.path}",
            "contentType":"application/pdf","time":1,"status":"ready","result":"blocked"}"""
        // The VPN service's binder answers for the engine, which keeps the downloads (its native library can't be had)
        val engine = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IServiceAidl::class.java)) { _, method, args ->
            if (method.name == "getDownloadInfo" && args[0] == "d1") info else null
        } as IServiceAidl
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TrafficInterceptorManager::class.java),
            Binder().apply { attachInterface(engine, IServiceAidl.DESCRIPTOR) })
        // OnpVpnManager.initialize's init action hands the SDK the graph's events handler
        UrlReputationSdk.init(app, null, null, graph.vpnConnectionProvider.get(), null, null, 0)
        // The SDK binds the service off the main thread; the connection arrives on the main looper
        while (UrlReputationSdk.getDownloadInfo("d1") == null) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val ready = ContextHolder.getObdeLixFileReadyAction()
        ContextHolder.sendSecureBroadcastViaAppContext(Intent(ready).putExtra(ready, "d1"))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("report.pdf"), graph.vpnStateProvider.get().observeDownloads().value!!.map { it.fileName })
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(AppNotification.TE_FILE_VERDICT_BLOCKED.ordinal))
        assertEquals(1, graph.historyRepositoryProvider.get().getThreatsFoundLastWeekCount())
    }
}
