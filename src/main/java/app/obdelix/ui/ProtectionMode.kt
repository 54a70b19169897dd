/*
 * Pairs each protection mode with a string code and a policy scan document mode, and turns a
 * stored code back into a mode.
 */
package app.obdelix.ui

import com.velrino.urlrsdk.model.Policy

enum class ProtectionMode constructor(
    val dc: String,
    val policy: Policy.ScanDocumentMode
) {
    OFF("none", Policy.ScanDocumentMode.scan_document_mode_off),
    REPUTATION("reputation", Policy.ScanDocumentMode.scan_document_mode_reputation),
    THREAT_EMULATION("threat_emulation", Policy.ScanDocumentMode.scan_document_mode_te);

    companion object {
        fun findByValue(dc: String?): ProtectionMode {
            // The match on dc is exact and case-sensitive, and a null or unknown code falls back
            // to OFF.
            return entries.firstOrNull { it.dc == dc } ?: OFF
        }
    }
}
