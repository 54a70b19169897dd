package com.gallarix.common.oddservice

import com.velrino.odd.OddService as DetectionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OddServiceBinderTest {
    @Test
    fun theProxyReadsTheBundleThatTheServiceWrites() {
        val service = Robolectric.setupService(DetectionService::class.java)
        service.detection.loaded = true
        val binder = service.onBind(null)

        assertSame(binder, OddServiceStub.asInterface(binder))
        val bundle = OddServiceProxy(binder).fetchBundle()!!
        assertEquals(2, bundle.getInt("result"))
        assertEquals("ALREADY_LOADED", bundle.getString("description"))
    }

    @Test
    fun aLibraryThatFailsToLoadIsAnsweredAsNoUsableResult() {
        val service = Robolectric.setupService(DetectionService::class.java)

        val bundle = OddServiceProxy(service.onBind(null)).fetchBundle()!!
        assertEquals(2, bundle.getInt("result"))
        assertEquals("INVOCATION_FAILED", bundle.getString("description"))
    }
}
