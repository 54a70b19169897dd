package com.obvoza.gson

import com.google.gson.GsonBuilder
import com.obvoza.model.onp.UrlfBlockCategories
import com.obvoza.model.onp.UrlfDownloadPrevention
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UrlfDeserializersTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(UrlfBlockCategories::class.java, UrlfVpnBlockCategoriesDeserializer())
        .registerTypeAdapter(UrlfDownloadPrevention::class.java, UrlfDownloadPreventionDeserializer())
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
}
