package compliance

/**
 * The compliance status the client reports to CGC, carried as its wire value.
 */
enum class ComplianceStatus(val value: String) {
    COMPLIANT("compliant")
}
