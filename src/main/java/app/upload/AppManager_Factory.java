/*
 * Builds AppUploadScheduler objects from two providers: get() reads the WorkScheduler and the
 * AppSettings from them and passes both to the scheduler's constructor, so every call creates a
 * new scheduler.
 */
package app.upload;

import app.prefs2.AppSettings;
import com.obvoza.app_manager.AppUploadScheduler;
import dagger.internal.Provider;
import work.WorkScheduler;

public final class AppManager_Factory implements Provider {
	public final Provider<WorkScheduler> contextProvider;
	public final Provider<AppSettings> settingsProvider;

	public AppManager_Factory(Provider<WorkScheduler> contextProvider,
							  Provider<AppSettings> settingsProvider) {
		this.contextProvider = contextProvider;
		this.settingsProvider = settingsProvider;
	}

	public static AppManager_Factory create(Provider<WorkScheduler> contextProvider,
											Provider<AppSettings> settingsProvider) {
		return new AppManager_Factory(contextProvider, settingsProvider);
	}

	/**
	 * get() delegates here, so a change to the scheduler's constructor needs only this call
	 * updated.
	 */
	public static AppUploadScheduler newAppManager(WorkScheduler context,
												   AppSettings settings) {
		return new AppUploadScheduler(context, settings);
	}

	@Override
	public AppUploadScheduler get() {
		return newAppManager(contextProvider.get(),
				settingsProvider.get());
	}
}
