package com.gallarix.core.gson

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat2.ClientAction

@RunWith(RobolectricTestRunner::class)
class GsonUtilsTest {
    private val gsonUtils = GsonUtils()

    @Test
    fun sharedGsonReadsUnknownClientActionsAsNoOp() {
        val actions = gsonUtils.fromJsonType<List<ClientAction>>(
            "[\"USER_APPROVE\", \"NOT_AN_ACTION\"]",
            com.google.gson.reflect.TypeToken.getParameterized(List::class.java, ClientAction::class.java).type)
        assertEquals(listOf(ClientAction.USER_APPROVE, ClientAction.NO_OP), actions)
    }

    @Test
    fun stringListFallsBackToEmptyOnBadJson() {
        assertEquals(listOf("a", "b"), gsonUtils.parseStringList(gsonUtils.toJsonList(listOf("a", "b"))))
        assertEquals(emptyList<String>(), gsonUtils.parseStringList("{not a list"))
        assertEquals(emptyList<String>(), gsonUtils.parseStringList(null))
    }
}
