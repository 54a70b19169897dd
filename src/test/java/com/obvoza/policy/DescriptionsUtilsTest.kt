package com.obvoza.policy

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.api2.PolicyMitigationDao
import app.api2.ThreatFactorDescriptionDao
import app.policy2.ThreatFactorDescription
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.model.ThreatFactorDescriptionModel
import com.gallarix.core.policy.enums.RiskLevel
import crypto.StringCipher
import detection.MitigationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class DescriptionsUtilsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("descriptions", Context.MODE_PRIVATE), AES256Cipher(null), plain)

    private val titles = mapOf("ROOTED" to "Rooted device", "MITM" to "Man in the middle", "OLD_OS" to "Old OS")
    private val risks = mapOf("ROOTED" to RiskLevel.MD, "MITM" to RiskLevel.HI)

    /** Answers findByName from the maps above; the tests call nothing else on the stores. */
    private inline fun <reified T> store(crossinline find: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "findByName") find(args[0] as String) else throw UnsupportedOperationException(method.name)
        } as T

    private val utils = DescriptionsUtils(
        context,
        settings,
        store<ThreatFactorDescriptionDao> { name ->
            titles[name]?.let { ThreatFactorDescriptionModel(ThreatFactorDescription(name, it, "$it.")) }
        },
        store<PolicyMitigationDao> { name -> risks[name]?.let { MitigationItem(1L, name, it, "", "", "") } },
    )

    @Test
    fun titlesAreJoinedMostRiskyFirstAndUnknownFactorsAreDropped() {
        assertEquals("Man in the middle, Rooted device, Old OS", utils.joinDescriptions(listOf("OLD_OS", "UNKNOWN", "ROOTED", "MITM")))
        assertEquals("", utils.joinDescriptions(listOf("UNKNOWN")))
    }

    @Test
    fun awsInfoNeedsTheDescriptionKeyAndAtLeastOneBucket() {
        assertThrows(IllegalArgumentException::class.java) { utils.awsInfo }
        settings.putString(AppSettings.StringSettingKey.DESCRIPTION_KEY, "key")
        settings.putString(AppSettings.StringSettingKey.AWS_SHARED_BUCKET_INFO, "[]")
        assertThrows(IllegalArgumentException::class.java) { utils.awsInfo }
    }
}
