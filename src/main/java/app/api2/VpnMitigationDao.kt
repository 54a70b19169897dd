package app.api2

/** DAO for the urlf_vpn_mitigation table; nothing here queries it yet. */
interface VpnMitigationDao
