package crypto

/**
 * Re-encrypts stored values written under an older scheme.
 */
interface EncryptionMigration {
    fun migrate()
}
