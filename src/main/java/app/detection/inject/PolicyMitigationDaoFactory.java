/*
 * Supplies PolicyMitigationDao for injection by handing the database manager to
 * SecurityModule.providePolicyMitigationDao. get() fetches the manager on each call, and a null
 * DAO is rejected with NullPointerException.
 */
package app.detection.inject;

import app.api2.PolicyMitigationDao;
import app.component.AppDatabaseManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PolicyMitigationDaoFactory implements Provider<PolicyMitigationDao> {
	private final SecurityModule module;

	private final Provider<AppDatabaseManager> databaseManagerProvider;

	public PolicyMitigationDaoFactory(SecurityModule module, Provider<AppDatabaseManager> databaseManagerProvider) {
		this.module = module;
		this.databaseManagerProvider = databaseManagerProvider;
	}

	/**
	 * The DAO comes from providePolicyMitigationDao and passes through Checks.checkNotNull.
	 */
	public static PolicyMitigationDao providePolicyMitigationDao(SecurityModule module, AppDatabaseManager databaseManager) {
		return Preconditions.checkNotNullFromProvides(module.providePolicyMitigationDao(databaseManager));
	}

	@Override
	public PolicyMitigationDao get() {
		// The static method can also be called directly with a manager that is already resolved,
		// skipping the providers.
		return providePolicyMitigationDao(module, databaseManagerProvider.get());
	}
}
