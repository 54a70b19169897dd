package app.api2

import androidx.room.RoomDatabase
import kotlin.reflect.KClass

/** Room DAO over the urlf_vpn_mitigation table. */
internal class VpnMitigationDaoImpl(private val database: RoomDatabase) : VpnMitigationDao {
    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
