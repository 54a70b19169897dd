package app.vpn.notify

import androidx.test.core.app.ApplicationProvider
import app.auth.state.AuthState
import com.obvoza.security.fox.R
import android.content.Context
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnNotificationManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val shown = mutableListOf<NotificationArguments>()
    private val manager = VpnNotificationManager(context, object : NotificationCallback {
        override fun onShow(notificationArgs: NotificationArguments) { shown += notificationArgs }
        override fun onDismiss() {}
    })

    @Test
    fun showsTheStateAsTitleWithNetworkAndAlwaysOnIcon() {
        manager.show(AuthState.Authenticated, isAlwaysOn = true, network = "Office")

        val args = shown.single()
        assertArrayEquals(arrayOf(context.getString(R.string.connect_connected_status)), args.titleArgs)
        assertEquals(R.string.connect_notification_network_text, args.contentResId)
        assertArrayEquals(arrayOf("Office"), args.contentArgs)
        assertEquals(R.drawable.ic_shield_full, args.largeIcon)
    }

    @Test
    fun withoutNetworkOrAlwaysOnTheContentAndIconStayEmpty() {
        manager.show(AuthState.Loading, isAlwaysOn = false, network = null)
        manager.show(AuthState.Failed, isAlwaysOn = false, network = null)

        assertArrayEquals(arrayOf(context.getString(R.string.connect_connecting_status)), shown[0].titleArgs)
        assertArrayEquals(arrayOf(context.getString(R.string.connect_disconnected_status)), shown[1].titleArgs)
        assertNull(shown[1].contentResId)
        assertEquals(0, shown[1].contentArgs.size)
        assertNull(shown[1].largeIcon)
    }
}
