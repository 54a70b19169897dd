package app.di.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.errors.ValidationRuntimeException
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.obvoza.server.apis.ServerApiService
import crypto.StringCipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageInfoManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val settings = AppSettings(context, context.getSharedPreferences("si", Context.MODE_PRIVATE), AES256Cipher(null), object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    })
    private var response: String? = null
    private val server = object : ServerApiService() {
        override fun fetchAppVersion(): String = response ?: throw java.io.IOException("offline")
    }
    private val manager = StorageInfoManager(settings, server)

    @Test
    fun theLastStorageInfoServesWhenTheServerFailsAndAPushedLinkReplacesItsKey() {
        assertThrows(ValidationRuntimeException::class.java) { manager.fetchStorageInfo() }

        response = """{"policy_key":"p1","bucket_info":[]}"""
        assertEquals("p1", manager.fetchStorageInfo().policyKey)

        response = null
        manager.updatePolicyKey("p2")
        assertEquals("p2", manager.fetchStorageInfo().policyKey)
    }
}
