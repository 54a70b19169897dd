/*
 * Sends device property records to a gateway in two ways. reportItems turns a whole list into JSON
 * and queues a request that an ApiRequestWorker runs once the network is connected. reportItem
 * encodes a single record with xorTransform, builds a per-device URL and posts it immediately
 * through postReport. flush removes the collected log directory and the stored encrypted keys.
 */
package reporting;

import android.content.Context;

import com.google.gson.Gson;
import com.obvoza.configuration.GwSettings;
import com.gallarix.core.device.properties.model.DeviceProperty;
import com.gallarix.core.gson.GsonUtils;
import com.gallarix.core.server.ApiRequestWorker;

import app.config.CacheFiles;
import app.detection.collect.DeviceInfoProvider;
import app.log.AppLogger;
import app.log.LogCategory;
import app.logging.LogCollector;
import app.mtp.InsecureHttpClient;
import app.prefs2.AppSettings;

import gateway.GatewayUrls;
import gateway.SettingsStore;

import work.WorkScheduler;

import wifi.threat.ScanReporter;

import okhttp3.Response;

import org.apache.commons.io.FileUtils;

import javax.inject.Provider;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.io.IOException;
import java.util.List;

public class PropertiesReporter implements ScanReporter {

    /**
     * xorTransform XORs every character of a real-time payload with this value.
     */
    private static final byte PROPERTY_XOR = 0x23;

    public final Provider<InsecureHttpClient> client;
    public final GsonUtils gson;
    public final GatewayUrls settingsStore;
    public final SettingsStore settingsReader;
    public final DeviceInfoProvider hasher;
    public final WorkScheduler scheduler;
    public final Context context;
    public final CacheFiles requestFactory;
    public final AppSettings logger;

    public PropertiesReporter(
            Provider<InsecureHttpClient> client,
            GsonUtils gson,
            GatewayUrls settingsStore,
            SettingsStore settingsReader,
            DeviceInfoProvider hasher,
            WorkScheduler scheduler,
            Context context,
            CacheFiles requestFactory,
            AppSettings logger) {
        this.client = client;
        this.gson = gson;
        this.settingsStore = settingsStore;
        this.settingsReader = settingsReader;
        this.hasher = hasher;
        this.scheduler = scheduler;
        this.context = context;
        this.requestFactory = requestFactory;
        this.logger = logger;
    }

    @Override
    public void reportItems(List<DeviceProperty> items, String reason) {
        // An empty list still logs a count of 0 and schedules a request carrying the JSON "[]".
        int count = items.size();
        AppLogger.error(LogCategory.PROPERTIES, "sending properties. count: [" + count + "] from: " + reason);
        // Serializes with a fresh Gson instance rather than the injected GsonUtils that reportItem
        // uses.
        String json = new Gson().toJson(items);
        OneTimeWorkRequest workRequest = scheduler
                .newOneTimeRequestBuilder(ApiRequestWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(ApiRequestWorker.createInputData(requestFactory, GatewayUrls.Endpoint.INSERT_PROPERTIES.getPath(), json))
                .build();
        // Nothing is sent here; delivery happens later when the scheduled worker runs, so this
        // method returns before any network call.
        scheduler.scheduleOneTimeWork(workRequest, ExistingWorkPolicy.APPEND_OR_REPLACE);
    }

    @Override
    public void reportItem(DeviceProperty item) {
        // Any exception from serialization, settings lookup, hashing or the post is caught below
        // and only logged, so a failed real-time report is dropped and not retried.
        try {
            String json = gson.toJsonType(item, DeviceProperty.class);
            String realtime = xorTransform(json);
            AppLogger.error(LogCategory.PROPERTIES, "RT-payload: " + realtime);
            GwSettings settings = settingsReader.getSettings();
            // The endpoint URL depends on the SHA-256 hex of the already hashed device id, read
            // from the current gateway settings.
            String url = settingsStore.insertPropertiesUrl(hasher.sha256_hex(settings.getHashedDeviceId()));
            postReport(realtime, url);
        } catch (Exception exception) {
            AppLogger.debugWithThrowable(LogCategory.PROPERTIES, "Real time report error", exception);
        }
    }

    /**
     * XORing with a single byte maps each char independently and undoes itself, so applying the
     * method twice returns the input and the length never changes; for example '{' (0x7B) becomes
     * 'X' (0x58).
     */
    public final String xorTransform(String json) {
        char[] data = new char[json.length()];
        for (int i = 0; i < json.length(); i++) {
            data[i] = (char) (json.charAt(i) ^ PROPERTY_XOR);
        }
        return new String(data);
    }

    /**
     * An IOException from the post propagates to the caller; only the close of a received response
     * is guarded. The client provider is resolved again on every call.
     */
    public final void postReport(String report, String url) throws IOException {
        AppLogger.error(LogCategory.PROPERTIES, "Reporting data [NC]");
        Response response = client.get().post(url, report, null);
        AppLogger.error(LogCategory.PROPERTIES, "Real time report status: " + response.code());
        try {
            response.close();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void flush() {
        // removeAwsEncryptedKeys runs only if deleteDirectory returns without an IOException; a
        // failure there skips the key removal and is logged instead.
        try {
            FileUtils.deleteDirectory(LogCollector.Companion.getLogDir(context));
            logger.removeAwsEncryptedKeys();
        } catch (IOException exception) {
            AppLogger.warnWithThrowable(LogCategory.ROOT_DETECTION, "Failed to delete logs directory", exception);
        }
    }
}
