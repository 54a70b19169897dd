package com.obvoza.common.push

import android.content.Intent
import app.di2.AppComponent
import com.obvoza.components.ObvozaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushyReceiverTest {
    @Test
    fun aPushyPushReachesThePushHandlerWhichRecordsIt() {
        val app = RuntimeEnvironment.getApplication() as ObvozaApplication
        PushyReceiver().onReceive(app, Intent().putExtra("type", "TF_CHANGE").putExtra("data", "{}"))

        val graph = app.getSbmComponent() as AppComponent.AppComponentImpl
        val events = graph.recordRepositoryProvider.get().getPersistentEvents()
        assertEquals(listOf("PUSH"), events.map { it.eventKey })
        assertEquals("Type: TF_CHANGE\nData: {}", events.single().eventData)
    }
}
