package app.policy;

/**
 * What the URL reputation tunnel carries: only the DNS routes (VPN), all traffic for inspection
 * (INTERNET_INSPECTION), or both.
 */
public enum InspectionMode {
    VPN,
    INTERNET_INSPECTION,
    BOTH
}
