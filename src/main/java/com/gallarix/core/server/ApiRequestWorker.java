/*
 * Posts a JSON body to a server endpoint in background work, keeping the body in a cache file
 * rather than in the work input. createInputData writes the JSON to the cache and stores the
 * file's id and the relative URL in the input data. executeWork reads both back, resolves the full
 * URL, posts the request and then deletes the cache file. A failed request is retried while the
 * run attempt count is below 3. After that the cache file is deleted and the work reports success.
 */
package com.gallarix.core.server;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import app.config.CacheFiles;
import com.obvoza.components.work.BaseSbmWorker;
import gateway.GatewayUrls;
import app.mtp.HttpRequest;
import app.mtp.RequestExecutor;
import app.log.AppLogger;
import app.log.LogCategory;

import javax.inject.Inject;

public class ApiRequestWorker extends BaseSbmWorker {
    public static final String API_RELATIVE_URL_KEY = ApiRequestWorker.class.getSimpleName() + ".input_data_api_relative_url";
    public static final String JSON_CACHE_UUID_KEY = ApiRequestWorker.class.getSimpleName() + ".input_data_json_cache_uuid";
    /**
     * Also the cache group name for creating, reading and deleting the JSON files, so all three
     * calls must use it.
     */
    public static final String TAG = "ApiRequestWorker";

    @Inject
    public CacheFiles jsonCache;
    @Inject
    public RequestExecutor httpClient;
    @Inject
    public GatewayUrls urlBuilder;

    public ApiRequestWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        buildWorkerComponent().injectApiRequestWorker(this);
    }

    public final String getApiRelativeUrl(Data inputData) {
        String relativeUrl = inputData.getString(API_RELATIVE_URL_KEY);
        // A missing or empty URL throws, and executeWork catches it and counts it as a failed
        // attempt.
        if (relativeUrl == null || relativeUrl.isEmpty()) {
            throw new IllegalArgumentException("No API relative url provided in input data [key=" + API_RELATIVE_URL_KEY + "]");
        }

        return relativeUrl;
    }

    @NonNull
    @Override
    public ListenableWorker.Result executeWork(Data inputData) {
        ListenableWorker.Result result = ListenableWorker.Result.success();

        try {
            String apiRelativeUrl = getApiRelativeUrl(inputData);
            String json = getJsonFromCache(inputData);
            AppLogger.error(LogCategory.NETWORK, "Executing API request to relative url: " + apiRelativeUrl);

            // A missing cache file ends the work with success and no retry; getJsonFromCache has
            // already logged the cause.
            if (null == json) {
                AppLogger.warn(LogCategory.NETWORK, "Missing cache, skipping worker");
                return ListenableWorker.Result.success();
            }
            String url = urlBuilder.resolveUrl(apiRelativeUrl);
            HttpRequest request = new HttpRequest.RequestBuilder()
                    .url(url)
                    .acceptJson()
                    .post(json)
                    .build();
            httpClient.fetchString(request);

            removeJsonCache(inputData);
            result = ListenableWorker.Result.success();
        } catch (Exception e) {
            AppLogger.debugWithThrowable(LogCategory.NETWORK, "Failed to execute post request", e);
            // WorkManager counts attempts from 0, so runs at counts 0, 1 and 2 ask for a retry and
            // the run at count 3 gives up.
            if (getRunAttemptCount() < 3) {
                return ListenableWorker.Result.retry();
            }

            // After the last attempt the cache file is dropped, and the method returns the initial
            // success value.
            removeJsonCache(inputData);
        }

        return result;
    }

    public final void removeJsonCache(Data inputData) {
        // removing cache regardless to the server response
        String jsonCacheId = inputData.getString(JSON_CACHE_UUID_KEY);
        if (null != jsonCacheId) {
            jsonCache.deleteCacheFile(TAG, jsonCacheId);
        }
    }

    public final String getJsonFromCache(Data inputData) {
        String json;
        // Each failure here, including a missing id or an empty file, turns into null with a
        // warning, so callers need only a null check.
        try {
            String jsonCacheId = inputData.getString(JSON_CACHE_UUID_KEY);
            if (jsonCacheId == null || jsonCacheId.isEmpty()) {
                throw new IllegalArgumentException("No uuid provided in input data [key=" + JSON_CACHE_UUID_KEY + "]");
            }

            json = jsonCache.readCacheFile(TAG, jsonCacheId);

            if (null == json || json.isEmpty()) {
                throw new IllegalArgumentException("No json cache for uuid " + jsonCacheId);
            }
        } catch (Exception e) {
            json = null;
            AppLogger.warn(LogCategory.NETWORK, "Failed to fetch json from cache: " + e.getMessage());
        }

        return json;
    }

    public static Data createInputData(CacheFiles jsonCaches, String apiUrl, String json) {
        Data.Builder builder = new Data.Builder();
        builder.putString(API_RELATIVE_URL_KEY, apiUrl);
        // The returned id is the only link to the stored JSON; reading or deleting the file later
        // needs both this id and TAG.
        String jsonCacheId = jsonCaches.createCacheFile(TAG, json);
        builder.putString(JSON_CACHE_UUID_KEY, jsonCacheId);

        return builder.build();
    }
}
