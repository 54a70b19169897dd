package net.syrovel

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import net.syrovel.ConnectivityNetworkObserver.NetworkState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ConnectivityNetworkObserverTest {
    private val cm = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun caps(validated: Boolean): NetworkCapabilities {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        return caps
    }

    @Test
    fun onlyTheValidatedActiveNetworkCountsAndALossIsConfirmedAfterTheDelay() {
        val observer = ConnectivityNetworkObserver(cm)
        observer.startObserving()
        val callback = shadowOf(cm).networkCallbacks.single()
        val active = cm.activeNetwork!!
        val other = ShadowNetwork.newInstance(4242)

        // Another network, or the active one before validation, leaves the state Unavailable.
        shadowOf(cm).setNetworkCapabilities(other, caps(validated = true))
        callback.onCapabilitiesChanged(other, caps(validated = true))
        shadowOf(cm).setNetworkCapabilities(active, caps(validated = false))
        callback.onCapabilitiesChanged(active, caps(validated = false))
        assertEquals(NetworkState.Unavailable, observer.networkState.value)

        shadowOf(cm).setNetworkCapabilities(active, caps(validated = true))
        callback.onCapabilitiesChanged(active, caps(validated = true))
        assertEquals(NetworkState.Available, observer.networkState.value)

        // Lost while a network with validated internet remains: nothing changes.
        callback.onLost(active)
        Thread.sleep(2500)
        assertEquals(NetworkState.Available, observer.networkState.value)

        // Lost with no validated network left: Unavailable once the delay has passed.
        shadowOf(cm).setNetworkCapabilities(other, caps(validated = false))
        shadowOf(cm).setNetworkCapabilities(active, caps(validated = false))
        callback.onLost(active)
        assertEquals(NetworkState.Available, observer.networkState.value)
        Thread.sleep(2500)
        assertEquals(NetworkState.Unavailable, observer.networkState.value)
        observer.stopObserving()
    }
}
