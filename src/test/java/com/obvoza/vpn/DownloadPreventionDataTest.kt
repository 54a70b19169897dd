package com.obvoza.vpn

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadPreventionDataTest {

    @Test
    fun readsTheEventByItsJsonKeys() {
        val json = """{"filename":"a.apk","url":"https://x/a.apk","package_name":"com.x","app_id":"7","allow":true}"""
        assertEquals(
            DownloadPreventionData("a.apk", "https://x/a.apk", "com.x", "7", true),
            DownloadPreventionData.parser.fromJson(json)
        )
    }

    @Test
    fun malformedJsonGivesAnEmptyBlockedEvent() {
        assertEquals(DownloadPreventionData("", "", "", "", false), DownloadPreventionData.parser.fromJson("{oops"))
    }
}
