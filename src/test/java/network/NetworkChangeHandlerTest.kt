package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import app.detection.collect.NetworkType
import app.detection.inject.CoreComponentHolder
import app.di.component.AppComponents
import com.gallarix.core.device.properties.DevicePropertiesWorker
import com.gallarix.core.mitm.MitmDetectionWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkChangeHandlerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val core = CoreComponentHolder.getCoreComponent() as AppComponents.ComponentImpl

    @Test
    fun aChangeFromCellularToWifiSchedulesTheMitmChecksAndTheInsecureWifiReport() {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).setTransportInfo(WifiInfo.Builder().build())
        })
        shadowOf(context.getSystemService(WifiManager::class.java)).setDhcpInfo(DhcpInfo())
        core.networkStateMonitorProvider.get().connectivityType = NetworkType.CELLULAR
        core.networkChangeListenerProvider.get().start()

        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork) }

        val scheduler = core.workSchedulerProvider.get()
        val work = WorkManager.getInstance(context)
        assertTrue(core.wifiSecurityCheckerProvider.get().periodicScheduled)
        assertEquals(1, work.getWorkInfosForUniqueWork(scheduler.buildUniqueName(MitmDetectionWorker::class.java.name, false)).get().size)
        assertEquals(1, work.getWorkInfosForUniqueWork(scheduler.buildUniqueName(DevicePropertiesWorker::class.java.name, true)).get().size)
    }
}
