package app.api2

import vpn.model.VpnMitigationModel

/** DAO for the urlf_vpn_mitigation table: the policy's VPN mitigation hosts, per risk level. */
interface VpnMitigationDao {

    fun findByRiskLevel(riskLevel: String): List<VpnMitigationModel>

    fun insertAll(models: List<VpnMitigationModel>)

    fun deleteAll()
}
