package threatfactors

import app.api2.AppChangeDao
import app.device.AppMetadataDao
import detection.AppThreatFactors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AppThreatFactorsUtilsTest {

    private val rows = mutableListOf<AppThreatFactors>()

    private val dao = object : AppChangeDao {
        override fun insert(appChange: AppThreatFactors) { rows.removeAll { it.appId == appChange.appId }; rows.add(appChange) }
        override fun findAllByStates(states: Array<String>) = rows.filter { it.state in states }
        override fun deleteByStates(states: Array<String>) = rows.count { it.state in states }.also { rows.removeAll { it.state in states } }
        override fun findByState(state: String) = findAllByStates(arrayOf(state))
        override fun findByThreatFactor(tf: String, states: Array<String>) = findAllByStates(states).filter { tf in it.threatFactors }
        override fun findByAppId(appId: String) = rows.firstOrNull { it.appId == appId }
        override fun countByState(state: String) = findByState(state).size
        override fun countByStates(states: Array<String>) = findAllByStates(states).size
        override fun deleteByAppId(appId: String) = if (rows.removeAll { it.appId == appId }) 1 else 0
        override fun findByAppIdAndStates(appId: String, states: Array<String>) = findAllByStates(states).firstOrNull { it.appId == appId }
        override fun findByAppIdAndState(appId: String, state: String) = findByAppIdAndStates(appId, arrayOf(state))
    }

    private val utils = AppThreatFactorsUtils(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppMetadataDao::class.java)) { _, _, _ -> null } as AppMetadataDao, dao)

    @Test
    fun serverAndDeviceFactorsStaySeparate() {
        val later = System.currentTimeMillis() + 60_000
        dao.upsert("a", "pkg.a", listOf("SMS"), 0, later, AppThreatFactorsUtils.STATE_SERVER_FULL)
        dao.upsert("b", "pkg.b", listOf("SMS"), 0, later, AppThreatFactorsUtils.STATE_ODD)

        assertNull(utils.getAppThreatFactors("b"))
        assertEquals(listOf("pkg.a", "pkg.b"), utils.getCategoryThreatFactors(listOf("SMS")).map { it.packageName })

        utils.reload()
        assertEquals(setOf("a"), utils.serverCache.keys)
        assertEquals(emptySet<String>(), utils.offlineCache.keys)
    }

    @Test
    fun scanResultsAreCachedUnderTheirStateAndReadBack() {
        val found = threat.AppThreatFactors("a").apply { threatFactors = arrayOf("SMS") }
        utils.updateCache(found, "pkg.a", System.currentTimeMillis(), true)
        utils.setPackageName(threat.AppThreatFactors("b").apply { threatFactors = arrayOf("ROOT") }, "pkg.b")

        assertEquals(AppThreatFactorsUtils.STATE_SERVER_FAST, utils.serverCache.getValue("a").state)
        assertEquals("pkg.b", utils.offlineCache.getValue("b").packageName)
        val back = utils.toAppThreatFactors(utils.serverCache.getValue("a"))
        assertEquals("a", back.hash)
        assertEquals(listOf("SMS"), back.threatFactors.toList())
    }
}
