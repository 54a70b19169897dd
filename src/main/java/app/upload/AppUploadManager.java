package app.upload;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.obvoza.app_manager.AppUploadScheduler;
import com.obvoza.app_manager.model.AppsToUpload;
import com.obvoza.app_manager.model.UploadApp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.device.AppMetadataDao;
import app.log.AppLogger;
import app.log.LogCategory;
import app.mtp.HttpClient;
import app.mtp.HttpRequest;
import app.mtp.HttpRequest.RequestBuilder;
import app.mtp.RequestExecutor;
import app.prefs2.AppSettings;
import app.errors.CheckedException;
import app.errors.CheckedMessageException;
import archive.ZipUtils;
import org.apache.commons.collections.CollectionUtils;
import device.DeviceSupport;
import gateway.GatewayUrls;
import gateway.GatewayUrls.Endpoint;
import okhttp3.Response;
import utils.FileUtils;
import utils.ResourceUtils;
import org.json.JSONObject;
import melroren.PersistentEventLogger;
import threat.AppInfo;
import threat.AppSplit;

import static app.log.LogCategory.APP_UPLOAD;
import static app.prefs2.AppSettings.BooleanSettingKey.APK_UPLOAD_SKIP_PRECONDITIONS;
import static app.prefs2.AppSettings.BooleanSettingKey.CHECK_WIFI_ON_APK_UPLOAD;
import static app.prefs2.AppSettings.BooleanSettingKey.LOCAL_APK_UPLOAD_ENABLED;
import static app.prefs2.AppSettings.IntSettingKey.APK_UPLOAD_MAX_DAILY_MB;
import static app.prefs2.AppSettings.LongSettingKey.APK_UPLOAD_SIZE_COUNT;
import static app.prefs2.AppSettings.LongSettingKey.APK_UPLOAD_TIMESTAMP;

/**
 * This class is responsible for preparing and uploading entire apk
 */
public class AppUploadManager {

	private static final String FILES_UPLOAD_ZIP = "upload_apk_files.zip";
	private static final String INPUT_JSON = "input.json";

	/**
	 * Persistent settings, holds the daily upload counter and the upload limits
	 */
	public final AppSettings settings;

	/**
	 * Class responsible to retrieve the needed Urls
	 */
	public final GatewayUrls endpoints;

	/**
	 * Stores the upload state of every app
	 */
	public final AppMetadataDao appStateStore;

	/**
	 * Performs the http requests to the backend
	 */
	public final RequestExecutor httpClient;

	/**
	 * Schedules the local and periodic app uploads
	 */
	public final AppUploadScheduler localUploader;

	/**
	 * Calculates the hash of the upload file
	 */
	public final DeviceSupport fileHasher;

	/**
	 * Handles the upload of the apk to S3
	 */
	public final HttpClient s3Uploader;

	/**
	 * The event logger which logs the upload events
	 */
	public final PersistentEventLogger eventLogger;

	/**
	 * Dependency injection friendly ctor.
	 * @param settings {@link #settings}
	 * @param endpoints {@link #endpoints}
	 * @param appStateStore {@link #appStateStore}
	 * @param httpClient {@link #httpClient}
	 * @param localUploader {@link #localUploader}
	 * @param fileHasher {@link #fileHasher}
	 * @param s3Uploader {@link #s3Uploader}
	 * @param eventLogger {@link #eventLogger}
	 */
	public AppUploadManager(AppSettings settings,
							GatewayUrls endpoints,
							AppMetadataDao appStateStore,
							RequestExecutor httpClient,
							AppUploadScheduler localUploader,
							DeviceSupport fileHasher,
							HttpClient s3Uploader,
							PersistentEventLogger eventLogger) {
		this.settings = settings;
		this.endpoints = endpoints;
		this.appStateStore = appStateStore;
		this.httpClient = httpClient;
		this.localUploader = localUploader;
		this.fileHasher = fileHasher;
		this.s3Uploader = s3Uploader;
		this.eventLogger = eventLogger;
	}

	/**
	 * Verifies with the backend which splits of the app are required for upload
	 * @param appInfo the app info object
	 * @return whether we should upload this app or not
	 */
	public boolean verifyUpload(AppInfo appInfo) {
		// Any exception, whether from the request, from parsing or from a null reply, falls
		// through to markDoNotUpload, so a failed check stops the app from being offered again.
		try {
			String appId = appInfo.getAppID();
			// Splits are keyed by hash. Two splits with the same hash collapse into one (the last
			// wins), and only the map values are sent to the backend.
			Map<String, AppSplit> allSplits = new HashMap<>();
			for (AppSplit appSplit : appInfo.getAppSplitList()) {
				AppLogger.error(APP_UPLOAD, String.format("verifying upload of [%s] / [%s]", appSplit.getSplitHash(), appId));
				allSplits.put(appSplit.getSplitHash(), appSplit);
			}

			Gson gson = new Gson();
			UploadApp toUpload = new UploadApp(appId, new ArrayList<>(allSplits.values()), null);

			HttpRequest httpRequest = new RequestBuilder()
					.url(endpoints.pathUrl(Endpoint.VERIFY_BEFORE_UPLOAD_APP.getPath()))
					.acceptJson().post(gson.toJson(toUpload)).build();

			String responseAsString =  httpClient.fetchString(httpRequest);
			UploadApp response = gson.fromJson(responseAsString, UploadApp.class);

			List<AppSplit> backendResponseList = response.getAppSplits();
			// A non-empty list means the backend still wants some splits. An empty list falls
			// through and the app is marked as not to upload.
			if (backendResponseList.size() > 0) {
				List<AppSplit> splitsToUpload = new LinkedList<>();
				for (AppSplit responseSplit : backendResponseList) {
					// Only hashes the backend asks for that also exist locally are kept. Unknown
					// hashes are dropped, so the resulting list may be empty while the method
					// still returns true.
					AppSplit localSplitData = allSplits.get(responseSplit.getSplitHash());
					if (localSplitData != null) {
						AppLogger.error(APP_UPLOAD, "after verification need upload: " + localSplitData.getSplitHash());
						splitsToUpload.add(localSplitData);
					} else {
						AppLogger.debug(APP_UPLOAD, String.format("required split: %s not exist in %s", responseSplit.getSplitHash(), appId));
					}
				}
				// This replaces the app's split list in place. uploadApp reads it later, and an
				// empty list there makes it upload the whole apk from getApkLocation.
				appInfo.setAppSplitList(splitsToUpload);
				return true;
			}

			AppLogger.error(APP_UPLOAD, "upload is not required anymore for: " + appId);
		} catch (Exception e) {
			AppLogger.debugWithThrowable(APP_UPLOAD, "Error validating app upload", e);
		}
		//Mark as not to upload in case of an error or when the backend doesn't need the app anymore
		markDoNotUpload(appInfo.getAppID());

		return false;
	}

	/**
	 * Generates the content of the input.json file that is uploaded with the app
	 * @param appInfo The application information
	 * @param splitList A list of splits that complete the application
	 * @return A String representing the JSON file
	 */
	public final String buildInputJson(AppInfo appInfo, Map<String, String> splitList) {
		JsonObject inputJSON= new JsonObject();
		JsonArray splits = new JsonArray(splitList.size());
		boolean containsAppBase = false;
		String appHash = appInfo.getAppID();
		for (Map.Entry<String, String> split : splitList.entrySet()) {
			JsonObject splitJSON = new JsonObject();
			String splitHash = split.getKey();
			splitJSON.addProperty("splitHash", splitHash);
			splitJSON.addProperty("splitName", split.getValue());
			splits.add(splitJSON);

			// The base apk is included when one of the split hashes equals the app id. uploadApp
			// adds it that way when there are no splits.
			containsAppBase |= appHash.equals(splitHash);
		}
		inputJSON.addProperty("baseHash", appInfo.getAppID());

		// store base APK only if it needs to be resent.
		if (containsAppBase){
			inputJSON.addProperty("baseName", new File(appInfo.getApkLocation()).getName());
		}
		else{
			// Adds the key with a JSON null value rather than leaving it out, so "baseName" is
			// always present.
			inputJSON.add("baseName", JsonNull.INSTANCE);
		}

		inputJSON.add("splits", splits);
		return inputJSON.toString();
	}

	/**
	 * Reads the counter without resetting an expired window, so it may still show the previous
	 * window's total.
	 */
	public String getUploadStatus() {
		long uploadedSize = settings.getLong(APK_UPLOAD_SIZE_COUNT);
		// The 1024L keeps the arithmetic in long. For example, 3000 MB is 3,145,728,000 bytes,
		// which would overflow an int (max 2,147,483,647).
		long limit = settings.getInt(APK_UPLOAD_MAX_DAILY_MB) * 1024L * 1024;
		return "Skip preconditions: " + settings.getBoolean(APK_UPLOAD_SKIP_PRECONDITIONS) +
			"\nCheck wifi: " + settings.getBoolean(CHECK_WIFI_ON_APK_UPLOAD) +
			"\nAlready uploaded: " + FileUtils.formatSize(uploadedSize) +
			"\nMax allowed: " + FileUtils.formatSize(limit);
	}

	/**
	 * checks if upload of APK is allowed, based on the successful upload counter
	 * @return whether the daily upload limit is exceeded
	 */
	public boolean isOverDailyLimit() {
		// Reset first, so a counter left over from an expired window does not block uploads.
		resetDailyCounterIfExpired();
		long uploadedSize = settings.getLong(APK_UPLOAD_SIZE_COUNT);
		long limit = settings.getInt(APK_UPLOAD_MAX_DAILY_MB) * 1024L * 1024;

		// The check is strictly greater and happens before an upload, so one upload can push the
		// byte counter past the limit. Exactly the limit is still allowed.
		if (uploadedSize > limit) {
			AppLogger.error(APP_UPLOAD, "can't upload today. Already uploaded: " + FileUtils.formatSize(uploadedSize) + " of " + limit + " mb");
			return true;
		}
		return false;
	}

	/**
	 * Marks the app as not to upload.
	 * @param appId The application's id
	 */
	public void markDoNotUpload(String appId) {
		appStateStore.updateStatus(appId, "DO_NOT_UPLOAD");
	}

	/**
	 * marks apps for another upload query and schedules the periodic app upload
	 */
	public void retryPending() {
		// Only apps with no status yet become SHOULD_AGAIN. queryAppsToUpload queries those ids
		// and no others.
		appStateStore.updateNullStatus("SHOULD_AGAIN");
		localUploader.enqueuePeriodicAppUpload();
	}

	/**
	 * Enqueues a local upload of the application when the local apk upload is enabled
	 * @param appInfo Information about the application to be uploaded
	 */
	public void uploadLocally(AppInfo appInfo) {
		boolean localApkUploadEnabled = settings.getBoolean(LOCAL_APK_UPLOAD_ENABLED);
		if (localApkUploadEnabled) {
			localUploader.enqueueLocalApkUpload(appInfo);
		} else {
			// nothing is uploaded when the local apk upload is disabled
			LogCategory legacyCategory = LogCategory.LEGACY;
		}
	}

	/**
	 * enqueues the upload of the app list
	 * @param appId the id of the tested app
	 * @param appList the app list to be upload
	 */
	public void storeLocalAppList(String appId, List<String> appList) {
		localUploader.enqueueAppUpload(appId, appList);
	}

	/**
	 * send all the installed app data to the BE and return a list of apps to upload
	 * @param applicationList pass the info about all installed apps
	 * @return a list of apps to upload
	 * @throws CheckedMessageException if we fail to generate the app list
	 * @throws CheckedException if we fail to generate the app list
	 */
	public List<UploadApp> queryAppsToUpload(Map<String, AppInfo> applicationList) throws CheckedMessageException, CheckedException {
		AppLogger.error(APP_UPLOAD, "queryAppsToUpload applist size: " + applicationList.size());
		final List<UploadApp> uploadApps = new ArrayList<>();
		List<String> alreadySendApps = appStateStore.getAppIdsByStatus("SHOULD_AGAIN");
		alreadySendApps.size();

		//Select those AppInfos.
		List<AppInfo> whiteToQuery = new ArrayList<>();
		// Ids that are not in applicationList are skipped here, but they stay in appIdToRemove
		// below and end up marked DO_NOT_UPLOAD.
		for (String appId : alreadySendApps) {
			CollectionUtils.addIgnoreNull(whiteToQuery, applicationList.get(appId));
		}



		int appsQtySent = whiteToQuery.size();
		AppLogger.error(APP_UPLOAD, "queryAppsToUpload filtered size: " + appsQtySent);

		//Limit the request up to 100 apps per batch.
		int batchMaxSize = 100;
		// Batches of up to 100. For example, 250 apps are sent as [0,100), [100,200) and
		// [200,250).
		for (int index=0; index<appsQtySent; index+= batchMaxSize) {
			List<AppInfo> perBatchQuery = whiteToQuery.subList(index, Math.min(appsQtySent, index+batchMaxSize));

			List<UploadApp> perBatchUploadApp = new ArrayList<>();
			for (AppInfo appInfo : perBatchQuery) {
				perBatchUploadApp.add(new UploadApp(appInfo.getAppID(), appInfo.getAppSplitList(), null));
			}


			Gson gson = new Gson();
			String jsonString = gson.toJson(new AppsToUpload(perBatchUploadApp));

			HttpRequest httpRequest = new RequestBuilder()
					.url(endpoints.pathUrl(Endpoint.QUERY_APPS_TO_UPLOAD.getPath()))
					.acceptJson().post(jsonString).build();

			// If any batch throws, the method exits before any status is changed, and the results
			// of earlier batches are discarded.
			String responseString = httpClient.fetchString(httpRequest);
			AppsToUpload appsToUpload = gson.fromJson(responseString, AppsToUpload.class);
			uploadApps.addAll(appsToUpload.getUploadAppList());
		}

		//assume no app needs an upload unless the backend returned it
		Set<String> appIdToRemove = new HashSet<>(alreadySendApps);
		for (UploadApp uploadApp: uploadApps) {
			String appId = uploadApp.getAppId();
			//mark app for upload
			appStateStore.updateStatus(appId, "SHOULD_UPLOAD");
			//keep the app from being marked as not to upload
			appIdToRemove.remove(appId);
		}

		for (String appId: appIdToRemove) {
			appStateStore.updateStatus(appId, "DO_NOT_UPLOAD");
		}

		AppLogger.error(APP_UPLOAD, "queryAppsToUpload need to upload: " + uploadApps.size());

		return uploadApps;
	}

	public final void addUploadedSize(long len) {
		// This is a read-modify-write on settings. Calls coming from uploadApp are serialized by
		// its lock.
		long newVal = settings.getLong(APK_UPLOAD_SIZE_COUNT) + len;
		settings.putLong(APK_UPLOAD_SIZE_COUNT, newVal);
		AppLogger.error(APP_UPLOAD, "counter updated to : " + FileUtils.formatSize(newVal));
	}

	/**
	 * Upload the app to the url received from the backend
	 * @param appInfo a pointer to specific {@link AppInfo} metadata
	 * @param wholeAppUpload whether the upload is recorded: the app is marked as not to upload again and counted towards the daily limit
	 */
	public synchronized void uploadApp(AppInfo appInfo, boolean wholeAppUpload) throws Exception {
		String appId = appInfo.getAppID();
		final List<AppSplit> appSplits = appInfo.getAppSplitList();
		final List<File> filesToUpload = new LinkedList<>();

		/*
		 * create a map that maps the hash of every APK file to its file name
		 */
		final Map<String, String> splitList = new HashMap<>();
		// With no splits, the whole apk is keyed by the app id, which makes buildInputJson fill in
		// baseName.
		if(appSplits.size() == 0) {
			File apk = new File(appInfo.getApkLocation());
			filesToUpload.add(new File(appInfo.getApkLocation()));
			splitList.put(appInfo.getAppID(), apk.getName());
			AppLogger.error(APP_UPLOAD, "preparing to upload apk: " + appId);
		}

		for (AppSplit appSplit : appSplits) {
			File splitFile = new File(appSplit.getPath());
			filesToUpload.add(splitFile);
			// If two splits share a hash, both files are zipped but input.json lists only the last
			// name.
			splitList.put(appSplit.getSplitHash(), splitFile.getName());
			AppLogger.error(APP_UPLOAD, String.format("preparing to upload: [%s] / [%s]", appSplit.getSplitHash(), appId));
		}
		String inputFile = buildInputJson(appInfo, splitList);

		// input.json goes into the same zip as the apk files and is added last.
		File inFile = settings.getFileByName(INPUT_JSON);
		FileUtils.writeToFile(inFile, inputFile);
		filesToUpload.add(inFile);

		File outFile = settings.getFileByName(FILES_UPLOAD_ZIP);
		ZipUtils.zip(filesToUpload, outFile);
		// The size is taken here because the zip is deleted before addUploadedSize uses it. The
		// daily counter therefore counts compressed bytes.
		long size = FileUtils.getFileSize(outFile);
		AppLogger.error(APP_UPLOAD, "upload zip size: " + FileUtils.formatSize(size));

		// The upload URL is requested for this exact zip, so the hash must be computed after
		// zipping and before any change to the file.
		String hash = fileHasher.sha256File(outFile);
		Map<String, String> params = new HashMap<>();
		params.put("file_hash", hash);

		HttpRequest httpRequest = new RequestBuilder()
				.url(endpoints.pathUrl(Endpoint.GET_UPLOAD_APP_URL.getPath(), params))
				.acceptJson().get().build();

		try {
		String responseString = httpClient.fetchString(httpRequest);

		final JSONObject jsonObject = new JSONObject(responseString);
		// getString throws if "url" is missing, which ends the method before the upload; the
		// zip is still deleted.
		final String url = jsonObject.getString("url");

		uploadFileToUrl(url, outFile);

		AppLogger.error(APP_UPLOAD, "app is uploaded: " + appInfo.getAppID() + " with zip: " + hash);

		// log the upload event
		String type = wholeAppUpload ? "UPLOADED_APP_APK" : "UPLOADED_FILE_APK";
		eventLogger.addEvent(type, appInfo.toString());

		} finally {
			//Cleanup
			if(outFile.exists()) {
				FileUtils.deleteFile(outFile);
			}
		}
		// Only recorded uploads change the app's status and the daily counter.
		if(wholeAppUpload) {
			// mark app not to send again to BE
			markDoNotUpload(appInfo.getAppID());
			addUploadedSize(size);
		}
	}

	public final void uploadFileToUrl(String url, File fileToUpload) throws Exception {
		AppLogger.error(APP_UPLOAD,"Starting to upload apk to s3");

		Response response = null;
		try {
			response = s3Uploader.uploadFile(url, fileToUpload);

			// A non-success status is turned into an exception, so uploadApp stops before logging
			// the event or recording the upload.
			if (!response.isSuccessful()) {
				throw new Exception("uploadFileToUrl: failed, Response code: " + response.code());
			}
		} catch (Exception e){
			AppLogger.debugWithThrowable(APP_UPLOAD, "Error in file upload", e);
			// The exception is rethrown after logging so the caller sees the failure. The finally
			// block closes the response on both paths.
			throw e;
		} finally {
			ResourceUtils.closeQuietly(response);
		}
	}

	/**
	 * Upload the full APK without record it after upload
	 * @param appInfo the uploaded app info
	 */
	public void uploadAppNoRecord(AppInfo appInfo) throws Exception {
		uploadApp(appInfo, false);
	}

	/**
	 * Reset app upload size counter if new day has passed.
	 */
	public final void resetDailyCounterIfExpired() {
		long oneDay = TimeUnit.HOURS.toMillis(24);
		long now = System.currentTimeMillis();
		// The window is 24 hours from the last reset, not a calendar day. If the clock moves back,
		// the difference is negative and nothing is reset.
		if (now - settings.getLong(APK_UPLOAD_TIMESTAMP) > oneDay) {
			AppLogger.error(APP_UPLOAD, "clear apk upload daily");
			settings.putLong(APK_UPLOAD_SIZE_COUNT, 0L);
			settings.putLong(APK_UPLOAD_TIMESTAMP, now);
		}
	}
}
