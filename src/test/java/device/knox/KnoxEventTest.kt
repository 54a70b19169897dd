package device.knox

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KnoxEventTest {
    private val prefix = "com.samsung.android.knox.intent"

    @Test
    fun parsesLicenseStatusWithAnUnknownErrorWhenTheCodeIsMissing() {
        val intent = Intent("$prefix.action.KNOX_LICENSE_STATUS").putExtra("$prefix.extra.KNOX_LICENSE_STATUS", "fail")
        assertEquals(KnoxEvent.LicenseStatus("fail", 102), KnoxEvent.parse(intent))
        intent.putExtra("$prefix.extra.KNOX_LICENSE_ERROR_CODE", 0)
        assertEquals(KnoxEvent.LicenseStatus("fail", 0), KnoxEvent.parse(intent))
    }

    @Test
    fun parsesBlockedAppsAndRefusesIncompleteOrUnknownBroadcasts() {
        val blocked = Intent("$prefix.action.PREVENT_APPLICATION_START")
        assertThrows(IllegalArgumentException::class.java) { KnoxEvent.parse(blocked) }
        blocked.putExtra("$prefix.extra.APPLICATION_PACKAGE_NAME", "com.example.bad")
        assertEquals(KnoxEvent.ApplicationBlocked("com.example.bad"), KnoxEvent.parse(blocked))
        assertThrows(IllegalArgumentException::class.java) { KnoxEvent.parse(Intent("other")) }
    }
}
