/*
 * Holds a tenant check's nullable client id as a mutable JVM field.
 */
package app.tenant

data class TenantCheckDomainModel(
  @JvmField var auth0AppClientId: String?,
)
