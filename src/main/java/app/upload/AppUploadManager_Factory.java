/*
 * Creates AppUploadManager objects for dependency injection. The constructor or the static create
 * method stores the eight providers. get() takes one value from each provider in constructor order
 * and hands them to newAppUploadManager, which calls the AppUploadManager constructor. Nothing is
 * cached, so every get() returns a separate manager.
 */
package app.upload;

import app.device.AppMetadataDao;
import app.mtp.HttpClient;
import app.mtp.RequestExecutor;
import app.prefs2.AppSettings;
import com.obvoza.app_manager.AppUploadScheduler;
import device.DeviceSupport;
import gateway.GatewayUrls;
import dagger.internal.Provider;
import melroren.PersistentEventLogger;

public final class AppUploadManager_Factory implements Provider {
	/**
	 * Each provider field feeds one constructor argument of AppUploadManager. The eight parameter
	 * types all differ, so passing them in the wrong order fails to compile rather than silently
	 * mixing up dependencies.
	 */
	public final Provider<AppSettings> settingsProvider;
	public final Provider<GatewayUrls> endpointsProvider;
	public final Provider<AppMetadataDao> appStateStoreProvider;
	public final Provider<RequestExecutor> httpClientProvider;
	public final Provider<AppUploadScheduler> localUploaderProvider;
	public final Provider<DeviceSupport> fileHasherProvider;
	public final Provider<HttpClient> s3UploaderProvider;
	public final Provider<PersistentEventLogger> eventLoggerProvider;

	public AppUploadManager_Factory(Provider<AppSettings> settingsProvider,
									Provider<GatewayUrls> endpointsProvider,
									Provider<AppMetadataDao> appStateStoreProvider,
									Provider<RequestExecutor> httpClientProvider,
									Provider<AppUploadScheduler> localUploaderProvider,
									Provider<DeviceSupport> fileHasherProvider,
									Provider<HttpClient> s3UploaderProvider,
									Provider<PersistentEventLogger> eventLoggerProvider) {
		this.settingsProvider = settingsProvider;
		this.endpointsProvider = endpointsProvider;
		this.appStateStoreProvider = appStateStoreProvider;
		this.httpClientProvider = httpClientProvider;
		this.localUploaderProvider = localUploaderProvider;
		this.fileHasherProvider = fileHasherProvider;
		this.s3UploaderProvider = s3UploaderProvider;
		this.eventLoggerProvider = eventLoggerProvider;
	}

	public static AppUploadManager_Factory create(Provider<AppSettings> settingsProvider,
												  Provider<GatewayUrls> endpointsProvider,
												  Provider<AppMetadataDao> appStateStoreProvider,
												  Provider<RequestExecutor> httpClientProvider,
												  Provider<AppUploadScheduler> localUploaderProvider,
												  Provider<DeviceSupport> fileHasherProvider,
												  Provider<HttpClient> s3UploaderProvider,
												  Provider<PersistentEventLogger> eventLoggerProvider) {

		return new AppUploadManager_Factory(settingsProvider, endpointsProvider, appStateStoreProvider, httpClientProvider,
			localUploaderProvider, fileHasherProvider, s3UploaderProvider, eventLoggerProvider);
	}

	public static AppUploadManager newAppUploadManager(AppSettings settings,
													   GatewayUrls endpoints,
													   AppMetadataDao appStateStore,
													   RequestExecutor httpClient,
													   AppUploadScheduler localUploader,
													   DeviceSupport fileHasher,
													   HttpClient s3Uploader,
													   PersistentEventLogger eventLogger) {
		// Argument order must follow the AppUploadManager constructor: settings, endpoints, state
		// store, request executor, scheduler, hasher, S3 client, event logger.
		return new AppUploadManager(settings, endpoints, appStateStore, httpClient, localUploader,
				fileHasher, s3Uploader, eventLogger);
	}

	@Override
	public AppUploadManager get()  {
		// The providers are queried on every call, so each returned manager is a distinct
		// instance. uploadApp is synchronized only on its own instance, so uploads through two
		// managers from separate get() calls do not wait for each other, even though both write
		// input.json and the zip through settings.getFileByName.
		return newAppUploadManager(settingsProvider.get(),
									endpointsProvider.get(),
                                    appStateStoreProvider.get(),
                                    httpClientProvider.get(),
                                    localUploaderProvider.get(),
									fileHasherProvider.get(),
                                    s3UploaderProvider.get(),
                                    eventLoggerProvider.get());
	}
}
