/*
 * Supplies AppChangeDao2 for injection by asking SecurityModule to build it from the database
 * manager. get() pulls the manager from its provider on each call and delegates to the static
 * method, which rejects a null DAO.
 */
package app.detection.inject;

import app.api2.AppChangeDao2;
import app.component.AppDatabaseManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppChangeDaoFactory implements Provider<AppChangeDao2> {
	public final SecurityModule module;

	public final Provider<AppDatabaseManager> databaseManagerProvider;

	public AppChangeDaoFactory(SecurityModule module, Provider<AppDatabaseManager> databaseManagerProvider) {
		this.module = module;
		this.databaseManagerProvider = databaseManagerProvider;
	}

	public static AppChangeDaoFactory create(SecurityModule module, Provider<AppDatabaseManager> databaseManagerProvider) {
		return new AppChangeDaoFactory(module, databaseManagerProvider);
	}

	/**
	 * AppChangeDao2 is obtained from provideAppChangeDao2, and the result passes through
	 * Checks.checkNotNull.
	 */
	public static AppChangeDao2 provideAppChangeDao(SecurityModule module, AppDatabaseManager databaseManager) {
		// checkNotNullFromProvides throws NullPointerException when the module returns null, so
		// this method never returns null.
		return Preconditions.checkNotNullFromProvides(module.provideAppChangeDao2(databaseManager));
	}

	@Override
	public AppChangeDao2 get() {
		return provideAppChangeDao(module, databaseManagerProvider.get());
	}
}
