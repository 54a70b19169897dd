package app.proxy

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.netutil.ContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaseFacadeTest {
    @Test
    fun aSessionPastTheErrorThresholdReadsAsErrorUntilAConnectionFinishes() {
        ContextHolder.setAppContext(ApplicationProvider.getApplicationContext<Context>())
        val session = SaseFacade.VendorSession().apply { vendorId = "vendor" }
        synchronized(SaseFacade.VendorSession::class.java) { SaseFacade.vendors.add(session) }
        try {
            for (i in 1..10) SaseFacade.eventListener.onEvent("vendor", "host$i")
            assertEquals(SaseFacade.SaseStatus.STARTED.code, SaseFacade.getVendorStatusCode("vendor"))
            SaseFacade.eventListener.onEvent("vendor", "host11")
            assertEquals(-SaseFacade.SaseError.ServiceUnavailable.code, SaseFacade.getVendorStatusCode("vendor"))
            SaseFacade.eventListener.onDone("vendor")
            assertEquals(SaseFacade.SaseStatus.STARTED.code, SaseFacade.getVendorStatusCode("vendor"))
        } finally {
            synchronized(SaseFacade.VendorSession::class.java) { SaseFacade.vendors.remove(session) }
        }
    }
}
