/*
 * Sets the five dependencies of an AppUploadWorker, one static method per field, each assigning
 * its argument directly to the worker's field. injectTaskRunner stores a NetworkMonitor in
 * appUploadStore and injectFileHasher stores the DeviceSupport in utils, so match calls by
 * parameter type.
 */
package app.upload;

import app.detection.collect.NetworkMonitor;
import app.prefs2.AppSettings;
import app.scan2.AppListRepository;
import com.obvoza.app_manager.AppUploadWorker;
import device.DeviceSupport;

public final class AppUploadWorker_MembersInjector {
	public static void injectUploadManager(AppUploadWorker instance, AppUploadManager apkUploadManager) {
		instance.apkUploadManager = apkUploadManager;
	}

	public static void injectStore(AppUploadWorker instance, AppListRepository appListRepository) {
		instance.appListRepository = appListRepository;
	}

	public static void injectTaskRunner(AppUploadWorker instance, NetworkMonitor appUploadStore) {
		instance.appUploadStore = appUploadStore;
	}

	public static void injectSettings(AppUploadWorker instance, AppSettings sbmPersistenceManager) {
		instance.sbmPersistenceManager = sbmPersistenceManager;
	}

	public static void injectFileHasher(AppUploadWorker instance, DeviceSupport utils) {
		instance.utils = utils;
	}
}
