package com.velrino.urlrsdk.model

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PolicyTest {
    @Test
    fun rebuildingFromTheCurrentPolicyKeepsWhatIsNotSetAgain() {
        val sase = JSONObject(
            """{"vendors":[{"id":"v1","host":"gw.example.com","port":443,"posture_risk_level":"medium",
               "authentication":{"type":"mtls_scep","alias":"mdm-hint"}}]}"""
        )
        val first = Policy.Builder()
            .setSslPolicy(Policy.SslPolicy.Builder().setEnabled(true).setWhiteListCertificates(hashSetOf("abc")).build())
            .setSasePolicy(sase)
            .setSaseAuthData("v1", "user-cert")
            .build()

        val second = Policy.Builder(first).setLastUpdated(42).build()

        assertTrue(second.sslPolicy.isEnabled)
        assertEquals(setOf("abc"), second.sslPolicy.whiteListCertificates)
        val vendor = second.vendors.single()
        assertEquals(Policy.VendorType.mTlsSCEP, vendor.type)
        assertEquals("user-cert", vendor.alias)
        assertEquals(443, vendor.port)
        assertEquals(Policy.PostureRiskLevel.Medium, vendor.postureRiskLevel)
    }

    @Test
    fun onlyHostNamesAreValidDomains() {
        assertTrue(Policy.isValidDomain("corp.example.com"))
        assertEquals(false, Policy.isValidDomain("10.0.0.1"))
        assertEquals(false, Policy.isValidDomain("example.com/path"))
        assertEquals(false, Policy.isValidDomain("localhost"))
    }
}
