package com.obvoza.appreport.descriptions

import androidx.test.core.app.ApplicationProvider
import com.gallarix.core.policy.enums.RiskLevel
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppReportDescriptionsRepoTest {
    private val repo = AppReportDescriptionsRepo(ApplicationProvider.getApplicationContext())

    @Test
    fun descriptionsKeepOnlyRequestedKeysWithRiskAndIconParsed() = runBlocking {
        val behaviors = repo.getBehaviors(listOf("icon_hidden", "no_such_key"))
        assertEquals(setOf("icon_hidden"), behaviors.keys)
        assertEquals(RiskLevel.HI, behaviors.getValue("icon_hidden").risk)
        val capability = repo.getCapabilities(listOf("bluetooth")).getValue("bluetooth")
        assertEquals(RiskLevel.MD, capability.risk)
        assertEquals(AppReportDescriptions.Icon.BLUETOOTH, capability.icon)
        assertEquals(RiskLevel.LW, repo.getCapabilities(listOf("app_sharing")).getValue("app_sharing").risk)
        assertEquals(emptyMap<String, Any>(), repo.getPermissions(emptyList()))
    }

    @Test
    fun loadingOnTheMainThreadIsRefused() {
        val getter = repo.javaClass.getDeclaredMethod("getDescriptions").apply { isAccessible = true }
        val thrown = assertThrows(InvocationTargetException::class.java) { getter.invoke(repo) }
        assertTrue(thrown.cause is IllegalStateException)
    }
}
