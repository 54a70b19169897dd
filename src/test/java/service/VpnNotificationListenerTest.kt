package service

import android.app.Notification
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnNotificationListenerTest {
    private fun posted(pkg: String, title: String?): StatusBarNotification {
        val builder = Notification.Builder(ApplicationProvider.getApplicationContext(), "vpn")
        if (title != null) builder.setContentTitle(title)
        return StatusBarNotification(pkg, pkg, 1, null, 0, 0, builder.build(), Process.myUserHandle(), null, 0L)
    }

    @After
    fun clearTitle() = VpnNotificationListener.setVpnTitle(null)

    @Test
    fun onlyTheSystemsNotificationWithTheVpnTitleMatches() {
        assertFalse(VpnNotificationListener.isVpnNotification(posted("android", "VPN is activated by Fox")))

        VpnNotificationListener.setVpnTitle("VPN is activated")
        assertTrue(VpnNotificationListener.isVpnNotification(posted("android", "VPN is activated by Fox")))
        assertFalse(VpnNotificationListener.isVpnNotification(posted("com.example.app", "VPN is activated by Fox")))
        assertFalse(VpnNotificationListener.isVpnNotification(posted("android", "Battery saver")))
        assertFalse(VpnNotificationListener.isVpnNotification(posted("android", null)))
    }
}
