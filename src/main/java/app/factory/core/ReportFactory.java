package app.factory.core;

import app.prefs2.AppSettings;
import com.obvoza.common.utils.OnBoardingChecker;
import yz.g_2;

public final class ReportFactory implements g_2<SmsPermissionPropertyProvider> {
	public final g_2<AppSettings> reportProvider;
	public final g_2<OnBoardingChecker> utilsProvider;

	public ReportFactory(g_2<AppSettings> reportProvider, final g_2<OnBoardingChecker> utilsProvider) {
		this.reportProvider = reportProvider;
		this.utilsProvider = utilsProvider;
	}

	public static ReportFactory create(g_2<AppSettings> reportProvider, final g_2<OnBoardingChecker> utilsProvider) {
		return new ReportFactory(reportProvider, utilsProvider);
	}

	/**
	 * Despite their names, reportProvider and utilsProvider here are resolved instances, because
	 * get() passes their get() results. Each call builds a new SmsPermissionPropertyProvider.
	 */
	public static SmsPermissionPropertyProvider newInstance(AppSettings reportProvider, OnBoardingChecker utilsProvider) {
		return new SmsPermissionPropertyProvider(reportProvider, utilsProvider);
	}

	@Override
	public SmsPermissionPropertyProvider get() {
		return newInstance(reportProvider.get(), utilsProvider.get());
	}
}
