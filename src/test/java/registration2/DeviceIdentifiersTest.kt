package registration2

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.collect.DeviceInfoProvider
import device.DeviceSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceIdentifiersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val ids = DeviceIdentifiers(context,
        DeviceSupport(context, null, null, null, context.packageManager, DeviceInfoProvider(context), null, null, null),
        DeviceInfoProvider(context), null, null)

    @Test
    fun aScannedCodeGivesTheDeeplinkQueryOrTheGatewayAddressWithIt() {
        assertEquals("token=abc&gw=g1", ids.extractQueryFromQr("acmeguard://register/now?token=abc&gw=g1"))
        assertEquals("https://gw.example/token=abc", ids.extractQueryFromQr("https://gw.example/register?token=abc"))
        assertNull(ids.extractQueryFromQr("acmeguard://register"))
        assertNull(ids.normalizeSerial("Unknown"))
        assertEquals("R58M", ids.normalizeSerial("R58M"))
    }
}
