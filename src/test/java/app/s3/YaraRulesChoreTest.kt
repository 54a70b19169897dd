package app.s3

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.detection.OnDeviceDetectionService
import app.detection.OnDeviceDetectionService.OddBucket
import app.detection.inject.AndroidServicesModule
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.velrino.odd.RuleFile
import crypto.StringCipher
import devices.ConnectivityEvent
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class YaraRulesChoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("yara", Context.MODE_PRIVATE), AES256Cipher(null), plain)
    private val events = mutableListOf<String>()
    private val reporter = object : ConnectivityEvent {
        override fun getDeviceId(): String? = null
        override fun logEvent(event: String, extra: String) { events += extra }
        override fun onDeviceRemoved() {}
    }

    /** The bucket lists every file at version 2 and serves "new <name>"; loading dex.yar fails. */
    private val bucket = object : OnDeviceDetectionService(null, settings, null, null, null, null) {
        override fun listOddVersions(oddBucket: OddBucket) = RuleFile.values().associate { it.fileName to 2L }
        override fun fetchOddRules(oddBucket: OddBucket, filename: String) = "new $filename".toByteArray()
        override fun isDetectionEnabled(ruleFile: RuleFile) = ruleFile != RuleFile.DEX
    }

    @Test
    fun newerRulesAreStoredAndAFileThatFailsToLoadIsRolledBack() {
        settings.putBytes("dex.yar", "old dex".toByteArray())
        val chore = YaraRulesChore(bucket, settings, { throw AssertionError("no reload after a failed load") }, reporter)

        assertTrue(chore.run())

        assertArrayEquals("new base.yar".toByteArray(), settings.getBytes("base.yar"))
        assertArrayEquals("old dex".toByteArray(), settings.getBytes("dex.yar"))
        assertEquals(listOf("base.yar success", "manifest.yar success", "dex.yar failed"), events)
        // the timestamps stay unsaved, so the next run fetches the files again
        assertEquals(emptyMap<String, Long>(), chore.loadLastModifiedMap())
    }

    @Test
    fun aFirstCopyOfARuleFileThatFailsToLoadIsNotKept() {
        assertTrue(YaraRulesChore(bucket, settings, { throw AssertionError("no reload after a failed load") }, reporter).run())

        assertFalse(settings.contains("dex.yar"))
    }

    /** The detection library's native part isn't here: its rules fail to load and are rolled back, the chore goes on. */
    @Test
    fun rulesTheDetectionLibraryCannotLoadAreRolledBack() {
        val detection = AndroidServicesModule(context).createOnDeviceDetection(context) { null }
        val engineBucket = object : OnDeviceDetectionService(null, settings, detection, null, null, null) {
            override fun listOddVersions(oddBucket: OddBucket) = bucket.listOddVersions(oddBucket)
            override fun fetchOddRules(oddBucket: OddBucket, filename: String) = bucket.fetchOddRules(oddBucket, filename)
        }
        settings.putBytes("base.yar", "old base".toByteArray())

        assertTrue(YaraRulesChore(engineBucket, settings, { throw AssertionError("no reload after a failed load") }, reporter).run())

        assertArrayEquals("old base".toByteArray(), settings.getBytes("base.yar"))
        assertEquals(listOf("base.yar failed"), events)
    }
}
