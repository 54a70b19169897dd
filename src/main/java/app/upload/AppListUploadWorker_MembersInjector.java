/*
 * Sets the dependencies of an AppListUploadWorker after it has been built. There is one static
 * method per field, and each writes its argument straight into the instance field with no null
 * check, so the worker's fields must stay accessible from this package.
 */
package app.upload;

import app.config.CacheFiles;
import app.mtp.RequestExecutor;
import app.prefs2.AppSettings;
import com.obvoza.app_manager.AppListUploadWorker;
import com.gallarix.core.gson.GsonUtils;
import gateway.GatewayUrls;
import gateway.SettingsStore;

public final class AppListUploadWorker_MembersInjector {
	public static void injectUploadManager(AppListUploadWorker instance, AppUploadManager apkUploadManager) {
		instance.apkUploadManager = apkUploadManager;
	}

	/**
	 * injectExecutor stores the CacheFiles in cacheUtils, and injectPaths stores the SettingsStore
	 * in gwSettingsStore, so match calls by parameter type.
	 */
	public static void injectExecutor(AppListUploadWorker instance, CacheFiles cacheUtils) {
		instance.cacheUtils = cacheUtils;
	}

	public static void injectGson(AppListUploadWorker instance, GsonUtils gsonUtils) {
		instance.gsonUtils = gsonUtils;
	}

	public static void injectHttpClient(AppListUploadWorker instance, RequestExecutor gwApiHandler) {
		instance.gwApiHandler = gwApiHandler;
	}

	public static void injectEndpoints(AppListUploadWorker instance, GatewayUrls gwEndpoints) {
		instance.gwEndpoints = gwEndpoints;
	}

	public static void injectPaths(AppListUploadWorker instance, SettingsStore gwSettingsStore) {
		instance.gwSettingsStore = gwSettingsStore;
	}

	public static void injectSettings(AppListUploadWorker instance, AppSettings sbmPersistenceManager) {
		instance.sbmPersistenceManager = sbmPersistenceManager;
	}
}
