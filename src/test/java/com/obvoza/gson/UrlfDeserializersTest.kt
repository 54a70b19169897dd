package com.obvoza.gson

import com.google.gson.GsonBuilder
import com.obvoza.model.onp.UrlfBlockCategories
import com.obvoza.model.onp.UrlfDownloadPrevention
import com.obvoza.model.onp.UrlfNetworkSecurity
import com.obvoza.model.onp.UrlfVpnMitigation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UrlfDeserializersTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(UrlfBlockCategories::class.java, UrlfVpnBlockCategoriesDeserializer())
        .registerTypeAdapter(UrlfDownloadPrevention::class.java, UrlfDownloadPreventionDeserializer())
        .registerTypeAdapter(UrlfVpnMitigation::class.java, UrlfVpnMitigationDeserializer())
        .create()

    @Test
    fun blockCategoriesReadIdKeyedObjectsAndWriteTheSameShape() {
        val parsed = gson.fromJson("""[{"12":{"private":true}},{"7":{"private":false}}]""", UrlfBlockCategories::class.java)
        assertEquals(setOf(12, 7), parsed.ids)
        assertTrue(parsed.isPrivate(12))
        assertFalse(parsed.isPrivate(7))
        val again = gson.fromJson(gson.toJson(parsed), UrlfBlockCategories::class.java)
        assertEquals(setOf(12, 7), again.ids)
        assertTrue(gson.fromJson("""{"12":{"private":true}}""", UrlfBlockCategories::class.java).categories.isEmpty())
        // two separate parses of the same policy compare equal
        val policy = """{"block_categories":[{"12":{"private":true}}]}"""
        assertEquals(gson.fromJson(policy, UrlfNetworkSecurity::class.java), gson.fromJson(policy, UrlfNetworkSecurity::class.java))
    }

    @Test
    fun downloadPreventionReadsBothListsAndTreatsMissingOnesAsEmpty() {
        val parsed = gson.fromJson(
            """{"black_list":{"location":["a.exe","b.apk"]}}""", UrlfDownloadPrevention::class.java
        )
        assertEquals(listOf("a.exe", "b.apk"), parsed.blacklist)
        assertEquals(emptyList<String>(), parsed.whitelist)
        val full = UrlfDownloadPrevention(listOf("x"), listOf("y"))
        assertEquals(full, gson.fromJson(gson.toJson(full), UrlfDownloadPrevention::class.java))
    }

    @Test
    fun mitigationReadsBothRiskListsAndWritesOnlyTheHighOne() {
        val parsed = gson.fromJson(
            """{"high_device_risk":[{"id":3,"ip":"10.0.0.0","mask":8}],"medium_device_risk":"none"}""",
            UrlfVpnMitigation::class.java
        )
        assertEquals(listOf("10.0.0.0"), parsed.highRiskMitigation.map { it.ip })
        assertEquals(8, parsed.highRiskMitigation.single().maskLength)
        assertTrue(parsed.mediumRiskMitigation.isEmpty())
        val written = gson.toJsonTree(parsed).asJsonObject
        assertEquals(3, written.getAsJsonArray("high_device_risk")[0].asJsonObject.get("id").asInt)
        assertEquals(0, written.getAsJsonArray("medium_device_risk").size())
    }
}
