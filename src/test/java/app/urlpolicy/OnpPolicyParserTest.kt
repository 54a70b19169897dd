package app.urlpolicy

import ae.cytalor.CrossProfileAppsUtils
import ae.cytalor.DeviceManagementInfo
import android.app.admin.DevicePolicyManager
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api2.DevicePropertyDao
import app.api2.VpnMitigationDaoImpl
import app.di.singleton.PolicyGsonUtils
import app.prefs2.AppSettings
import com.gallarix.core.common.utils.AES256Cipher
import com.gallarix.core.policy.enums.RiskLevel
import com.google.gson.JsonParser
import com.obvoza.db.SbmDatabase
import com.obvoza.vpn.sase.SasePolicyParser
import crypto.StringCipher
import detection.ApplicationItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat2.ArtifactType

@RunWith(RobolectricTestRunner::class)
class OnpPolicyParserTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val plain = object : StringCipher {
        override fun encrypt(input: String) = input
        override fun decrypt(input: String) = input
    }
    private val settings = AppSettings(context, context.getSharedPreferences("onp", Context.MODE_PRIVATE), AES256Cipher(null), plain)
    private val db = Room.inMemoryDatabaseBuilder(context, SbmDatabase::class.java).allowMainThreadQueries().build()
    private val applications = DevicePropertyDao(db)
    private val parser = OnpPolicyParser(settings, PolicyGsonUtils(), VpnMitigationDaoImpl(db), applications,
        SasePolicyParser(settings), DeviceManagementInfo(context,
            context.getSystemService(DevicePolicyManager::class.java), CrossProfileAppsUtils(context), settings))

    @After
    fun close() = db.close()

    @Test
    fun thePolicyIsStoredAndReadBackForTheUrlFilter() {
        db.openHelper.writableDatabase.execSQL("CREATE TABLE urlf_vpn_mitigation (`Id` INTEGER PRIMARY KEY " +
            "AUTOINCREMENT, `rule_id` INTEGER, `domain` TEXT, `risk_level` TEXT, `has_domain` INTEGER)")
        db.openHelper.writableDatabase.execSQL("CREATE TABLE `application_policy` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`policy` TEXT, `policy_type` TEXT, `package_name` TEXT, `certificates` TEXT, `sha` TEXT)")
        val networkSecurity = JsonParser.parseString("""{"domain_black_list": ["bad.example"],
            "vpn_mitigation": {"high_device_risk": [{"id": 1, "ip": "10.0.0.1"}], "medium_device_risk": [{"id": 2, "ip": "10.0.0.2"}]}}""")
        val changes = mutableSetOf<String>()

        parser.applyOnpPolicy(mapOf("onp_proxy_mode" to JsonParser.parseString("true")), networkSecurity, null, changes)

        assertEquals(setOf("bad.example"), parser.getNetworkSecurity().domainBlackList)
        assertEquals("""{"onp_proxy_mode":true}""", parser.getUrlfAdditionalJson())
        assertEquals(listOf("10.0.0.1"), parser.loadMitigationsForRisk(RiskLevel.HI).map { it.domain })
        assertEquals(listOf("10.0.0.2"), parser.loadMitigationsForRisk(RiskLevel.MD).map { it.domain })
        assertEquals(true, changes.containsAll(listOf("urlf_network_security_json", "urlf_policy_additional_json")))
        assertNull(parser.parseSasePolicyJson())

        changes.clear()
        parser.applyOnpPolicy(mapOf("onp_proxy_mode" to JsonParser.parseString("true")), networkSecurity, null, changes)
        assertEquals(1, parser.loadMitigationsForRisk(RiskLevel.HI).size)
        assertEquals(false, changes.contains("urlf_network_security_json"))

        applications.insertAll(listOf(ApplicationItemModel("black_list", ArtifactType.LOCAL_FILE, null, null, "s1"),
            ApplicationItemModel("white_list", ArtifactType.LOCAL_FILE, null, null, "s2"),
            ApplicationItemModel("black_list", ArtifactType.BINARY, null, null, "s3")))
        val localFiles = parser.collectLocalFileLists()
        assertEquals(setOf("s1"), localFiles.blacklist)
        assertEquals(setOf("s2"), localFiles.whitelist)
    }
}
