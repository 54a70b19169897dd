package com.obvoza.common.push

import android.content.Intent
import android.os.Looper
import app.di2.AppComponent
import com.obvoza.components.ObvozaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushyReceiverTest {
    @Test
    fun aPushyPushReachesThePushHandlerWhichRecordsIt() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        // as Pushy's service broadcasts a push to the app: the manifest's filter delivers it
        app.sendBroadcast(Intent("pushy.me").setPackage(app.packageName).putExtra("type", "TF_CHANGE").putExtra("data", "{}"))
        shadowOf(Looper.getMainLooper()).idle()

        val graph = app.getSbmComponent() as AppComponent.AppComponentImpl
        val events = graph.recordRepositoryProvider.get().getPersistentEvents()
        assertEquals(listOf("PUSH"), events.map { it.eventKey })
        assertEquals("Type: TF_CHANGE\nData: {}", events.single().eventData)
    }
}
