package app.api2

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.policy2.MitigationItem
import com.gallarix.core.policy.enums.RiskLevel
import com.obvoza.db.SbmDatabase
import detection.ApplicationItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threat2.ArtifactType
import threat2.ClientAction
import vpn.model.VpnMitigationItem
import vpn.model.VpnMitigationModel

@RunWith(RobolectricTestRunner::class)
class PolicyDaosTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), SbmDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun syncingMitigationsKeepsIdsOfKnownNamesAndDropsTheRest() {
        db.openHelper.writableDatabase.execSQL("CREATE TABLE `policy_mitigations` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`name` TEXT, `risk_level` TEXT, `actions_on` TEXT, `actions_off` TEXT, `policy_group` TEXT)")
        val dao = PolicyMitigationDao2(db)
        fun item(name: String, risk: RiskLevel) = MitigationItem().apply {
            mName = name; mRiskLevel = risk; mActionsOn = listOf(ClientAction.values().first()); mGroup = "g"
        }
        dao.syncMitigations(listOf(item("A", RiskLevel.LW), item("B", RiskLevel.LW)))
        val idOfA = dao.findByName("A")!!.recordId
        dao.syncMitigations(listOf(item("A", RiskLevel.HI), item("C", RiskLevel.LW)))

        assertEquals(listOf("A", "C"), dao.getAll().map { it.name })
        assertEquals(idOfA, dao.findByName("A")!!.recordId)
        assertEquals(RiskLevel.HI, dao.findByName("A")!!.riskLevel)
        assertEquals(ClientAction.values().first().name, dao.findByName("C")!!.actionsOn)
    }

    @Test
    fun anApplicationItemIsFoundByShaThenPackageThenCertificate() {
        db.openHelper.writableDatabase.execSQL("CREATE TABLE `application_policy` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "`policy` TEXT, `policy_type` TEXT, `package_name` TEXT, `certificates` TEXT, `sha` TEXT)")
        val dao = DevicePropertyDao(db)
        dao.insertAll(listOf(
            ApplicationItemModel("by-sha", ArtifactType.BINARY, "other", null, "s1"),
            ApplicationItemModel("by-package", ArtifactType.APPLICATION, "a.b", null, null),
            ApplicationItemModel("by-certificate", ArtifactType.APPLICATION_CERTIFICATE, null, listOf("c1", "c2"), null)))

        assertEquals("by-sha", dao.findApplicationItem("a.b", "s1", listOf("c2"))!!.policy)
        assertEquals("by-package", dao.findApplicationItem("a.b", "s2", listOf("c2"))!!.policy)
        assertEquals("by-certificate", dao.findApplicationItem("x.y", "s2", listOf("c9", "c2"))!!.policy)
        assertNull(dao.findApplicationItem("x.y", "s2", listOf("c"))?.policy)
        assertEquals(ArtifactType.APPLICATION_CERTIFICATE, dao.findByPolicy("by-certificate").single().policyType)
    }

    @Test
    fun vpnMitigationsAreReadBackByRiskLevelAndClearedTogether() {
        db.openHelper.writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS urlf_vpn_mitigation (`Id` INTEGER PRIMARY KEY " +
            "AUTOINCREMENT, `rule_id` INTEGER, `domain` TEXT, `risk_level` TEXT, `has_domain` INTEGER)")
        val dao = VpnMitigationDaoImpl(db)
        dao.insertAll(listOf(VpnMitigationModel(VpnMitigationItem("10.0.0.1"), "HI"),
            VpnMitigationModel(VpnMitigationItem("10.0.0.2"), "MD")))

        val high = dao.findByRiskLevel("HI").single()
        assertEquals("10.0.0.1", high.domain)
        assertEquals(true, high.hasDomain)
        dao.deleteAll()
        assertEquals(emptyList<VpnMitigationModel>(), dao.findByRiskLevel("MD"))
    }
}
