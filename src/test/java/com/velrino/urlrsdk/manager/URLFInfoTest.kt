package com.velrino.urlrsdk.manager

import com.velrino.urlrsdk.UrlReputationSdk
import org.junit.Assert.assertEquals
import org.junit.Test

class URLFInfoTest {
    @Test
    fun categoryCodesAreNamedFromTheLocalizationsTheAppHandsTheSdk() {
        UrlReputationSdk.setLocalizations("""{"corporate_block":"Blocked","31":"Phishing"}""")

        assertEquals("'Phishing(31)', '7'", URLFInfo.formatCodeList(listOf(31, "7")))
    }
}
