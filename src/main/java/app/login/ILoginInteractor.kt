/*
 * Defines the login steps as flows: checking a tenant by id and getting the installation id.
 */
package app.login

import app.model.BaseDomainModel
import app.tenant.TenantCheckDomainModel
import kotlinx.coroutines.flow.Flow

interface ILoginInteractor {
  fun tenantCheck(tenantId: String): Flow<BaseDomainModel<TenantCheckDomainModel>>

  fun getInstallationId(): Flow<String>
}
