/*
 * Holds two flags; fully enabled only when both are true.
 */
package onp

data class OnpState(
    val isFiltering: Boolean = false,
    val conditionalAccessPolicyOn: Boolean = false,
) {
    fun isFullyEnabled(): Boolean = isFiltering && conditionalAccessPolicyOn
}
