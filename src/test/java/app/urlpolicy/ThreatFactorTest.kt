package app.urlpolicy

import org.junit.Assert.assertEquals
import org.junit.Test

class ThreatFactorTest {
    @Test
    fun reportedNamesMapBackToTheirFactorAndCategoriesShareOne() {
        assertEquals(ThreatFactor.DOMAIN_BLACK_LIST, ThreatFactor.fromTfName("TF_DOMAIN_BLACK_LIST"))
        assertEquals(ThreatFactor.MALICIOUS_DOC_DOWNLOAD__BLOCKED, ThreatFactor.fromTfName(ThreatFactor.MALICIOUS_DOC_DOWNLOAD__BLOCKED.tfName))
        assertEquals("TF_CATEGORY_12", ThreatFactor.categoryTfName(12))
        assertEquals(ThreatFactor.CATEGORY, ThreatFactor.fromTfName(ThreatFactor.categoryTfName(12)))
        assertEquals(ThreatFactor.UNKNOWN, ThreatFactor.fromTfName("DOMAIN_BLACK_LIST"))
        assertEquals(ThreatFactor.UNKNOWN, ThreatFactor.fromTfName(null))
    }
}
