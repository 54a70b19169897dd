package app.api2

import detection.ScanRecord

/** DAO for the certificates table, the white-listed certificates' public-key hashes. */
interface CertificateThreatDao {
    fun deleteByInput(input: String)

    fun existsByPublicKeySha256(publicKeySha256: String): Boolean

    fun insert(basicThreat: ScanRecord)

    fun getAll(): List<ScanRecord>
}
