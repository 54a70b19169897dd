package com.velrino.urlrsdk.model

import androidx.test.core.app.ApplicationProvider
import com.velrino.urlrsdk.UrlReputationSdk
import com.velrino.urlrsdk.model.UrlrStatistics.BlockReason
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlrStatisticsTest {
    @Test
    fun blockEventGivesTheReasonAndModeTheOnpDispatcherActsOn() {
        UrlReputationSdk.init(ApplicationProvider.getApplicationContext(), null, null, null, null, null, 0)
        val event = UrlrStatistics.fromJson(
            JSONObject("""{"ID":7,"reason":5,"detect_only_mode":"1","disabledCategories":[12,40]}""")
        )
        assertEquals(BlockReason.DisabledCategory, event.decisionReason)
        assertTrue(event.isDetectOnlyMode)
        assertEquals(setOf(12, 40), event.disabledCategories)

        val unknown = UrlrStatistics.fromJson(JSONObject("""{"reason":99}"""))
        assertEquals(BlockReason.Unknown, unknown.decisionReason)
        assertFalse(unknown.isDetectOnlyMode)
    }

    @Test
    fun aFieldStoredAsJsonNullReadsAsEmpty() {
        UrlReputationSdk.init(ApplicationProvider.getApplicationContext(), null, null, null, null, null, 0)
        val event = UrlrStatistics.fromJson(
            JSONObject("""{"ID":7,"location":"aHR0cHM6Ly9hLmV4YW1wbGUv","packageName":null}""")
        )
        assertEquals("https://a.example/", event.location)
        assertEquals("", event.packageName)
    }
}
