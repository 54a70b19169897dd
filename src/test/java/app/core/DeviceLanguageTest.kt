package app.core

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class DeviceLanguageTest {
    private fun language() = DeviceLanguage(ApplicationProvider.getApplicationContext())

    @Test
    @Config(qualifiers = "zh-rTW")
    fun chineseInTaiwanUsesTraditionalScript() {
        assertEquals("zh_Hant", language().localizedLanguage)
        assertTrue(language().supportsLanguage(listOf("en", "zh_Hant")))
        assertFalse(language().supportsLanguage(listOf("zh_Hans")))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun chineseElsewhereUsesSimplifiedScript() {
        assertEquals("zh_Hans", language().localizedLanguage)
    }

    @Test
    @Config(qualifiers = "iw-rIL")
    fun oldLanguageCodesAreReplacedAndOthersMatchByPrefix() {
        assertEquals("he", language().language2)
        assertEquals("IL", language().country2)
        assertTrue(language().supportsLanguage(listOf("he_IL")))
        assertFalse(language().supportsLanguage(listOf("en")))
    }
}
