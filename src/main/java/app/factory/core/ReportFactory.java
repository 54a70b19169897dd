/*
 * Builds an SmsPermissionPropertyProvider from an AppSettings and an OnBoardingChecker. get
 * resolves both providers afresh on each call and hands them to newInstance, so calls never share
 * an instance.
 */
package app.factory.core;

import app.prefs2.AppSettings;
import com.obvoza.common.utils.OnBoardingChecker;
import dagger.internal.Provider;

public final class ReportFactory implements Provider<SmsPermissionPropertyProvider> {
	public final Provider<AppSettings> reportProvider;
	public final Provider<OnBoardingChecker> utilsProvider;

	public ReportFactory(Provider<AppSettings> reportProvider, final Provider<OnBoardingChecker> utilsProvider) {
		this.reportProvider = reportProvider;
		this.utilsProvider = utilsProvider;
	}

	public static ReportFactory create(Provider<AppSettings> reportProvider, final Provider<OnBoardingChecker> utilsProvider) {
		return new ReportFactory(reportProvider, utilsProvider);
	}

	/**
	 * Despite their names, both parameters are plain values, not providers, and the AppSettings
	 * goes first.
	 */
	public static SmsPermissionPropertyProvider newInstance(AppSettings reportProvider, OnBoardingChecker utilsProvider) {
		return new SmsPermissionPropertyProvider(reportProvider, utilsProvider);
	}

	@Override
	public SmsPermissionPropertyProvider get() {
		return newInstance(reportProvider.get(), utilsProvider.get());
	}
}
