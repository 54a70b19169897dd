/*
 * Inspection modes; CentralCaVerifier acts only when the mode is CENTRAL_CA.
 */
package onp2

enum class SslInspectionMode {
    DISABLED,
    SELF_SIGNED_CA,
    CENTRAL_CA,
}
