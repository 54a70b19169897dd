/*
 * Extends NetworkMonitor with two hooks: a public-key lookup against stored certificate records,
 * and a geolocation block added to Wi-Fi details. When the geo collection setting is on,
 * addWifiDetails calls collectLocation. collectLocation reads the current fix from the location
 * source and copies its fields and extras into a JsonObject. Failures on both paths are logged to
 * the network category and become default values instead of being thrown.
 */
package app.detection.collect;

import android.location.Location;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;

import app.api2.CertificateThreatDao;
import app.config.ArpTable;
import app.config.GeoLocationUtils;
import app.log.AppLogger;
import app.log.LogCategory;
import app.mtp.HttpClient;
import app.mtp.InsecureHttpClient;
import app.mtp.RetryingHttpClient;
import app.prefs2.AppSettings;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Interceptor;


public class GeoLocationCollector extends NetworkMonitor {

	public final GeoLocationUtils locationSource;
	/**
	 * The same settings object goes to the superclass and is also kept here, because
	 * addWifiDetails reads it.
	 */
	public final AppSettings featureFlags;
	public final CertificateThreatDao keyVerifier;

	public GeoLocationCollector(javax.inject.Provider<RetryingHttpClient> dynamicHttpClientProvider,
								javax.inject.Provider<InsecureHttpClient> insecureHttpClientProvider,
								javax.inject.Provider<HttpClient> httpClientProvider,
								WifiManager wifiManager,
								DeviceInfoProvider deviceInfoProvider,
								ArpTable arpTable,
								ConnectivityManager connectivityManager,
								GeoLocationUtils locationSource,
								CertificateThreatDao keyVerifier,
								AppSettings featureFlags,
								javax.inject.Provider<OkHttpClient.Builder> httpClientFactoryProvider,
								List<Interceptor> interceptors) {
		super(dynamicHttpClientProvider, insecureHttpClientProvider, httpClientProvider, wifiManager, deviceInfoProvider,
				arpTable, connectivityManager, featureFlags, httpClientFactoryProvider, interceptors);
		this.locationSource = locationSource;
		this.featureFlags = featureFlags;
		this.keyVerifier = keyVerifier;
	}

	/**
	 * Looks the key up by its SHA-256 (hex). Any decode or lookup failure is logged
	 * with the key and returns false; no exception leaves this method.
	 */
	@Override
	public boolean shouldCheckSelfRedirect(String pinsPublicKey) {
		try {
			// contentHasher comes from the superclass, and the DAO is queried with this digest
			// string, not the raw key. Any exception from the hasher or the DAO falls into the
			// catch below, and the method returns false.
			String pinsBase64Sha256 = contentHasher.sha256_hex(pinsPublicKey);
			return keyVerifier.existsByPublicKeySha256(pinsBase64Sha256);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(LogCategory.NETWORK,
					String.format("Error parsing public key: %s", pinsPublicKey), e);
		}
		return false;
	}

	public final JsonObject collectLocation() {
		double latitude, longitude;
		// These defaults go out for any field not reached before an exception: timeDelta -1,
		// accuracy, bearing and speed 0, and provider "none".
		long timeDelta = -1;
		float accuracy = 0.f, bearing = 0.f, speed = 0.f;
		String provider = "none";
		JsonObject location = new JsonObject();
		JsonObject extra = new JsonObject();
		Location loc = locationSource.getLocation();
		// With no fix the method returns an empty object, so addWifiDetails still adds "location"
		// as {} and not a missing key.
		if (loc != null) {
			// coordinates that could not be read before an Exception stay -1
			latitude = longitude = -1;
			try {
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
				// This is the age of the fix in milliseconds. A clock at 1,000,500 and a fix time
				// of 1,000,000 give 500. A fix stamped later than the device clock gives a
				// negative value.
				timeDelta = System.currentTimeMillis() - loc.getTime();
				accuracy = loc.getAccuracy();
				bearing = loc.getBearing();
				speed = loc.getSpeed();
				provider = loc.getProvider();
				BaseBundle bundle = loc.getExtras();
				if (bundle != null) {
					// Each extra is stored as its toString() text, whatever its type. Keys whose
					// value is null are left out of "extra".
					for (String key : bundle.keySet()) {
						Object o = bundle.get(key);
						if (o != null) {
							extra.addProperty(key, o.toString());
						}
					}
				}
			} catch (Exception e) {
				// Reading stops at the first exception. Fields read before it keep their values,
				// the rest keep their defaults, and the object below is still filled in.
				AppLogger.errorWithThrowable(LogCategory.NETWORK, "geo error", e);
			}
			location.addProperty("lat",latitude);
			location.addProperty("long", longitude);
			location.addProperty("timeDelta", timeDelta);
			location.addProperty("accuracy", accuracy);
			location.addProperty("bearing", bearing);
			location.addProperty("speed", speed);
			location.addProperty("provider", provider);
			location.add("extra", extra);
		}
		return location;
	}

	@Override
	public void addWifiDetails(JsonObject wifiInfo) {
		// When the setting is off, wifiInfo is left untouched and gets no "location" key.
		if (featureFlags.getBoolean(AppSettings.BooleanSettingKey.SHOULD_COLLECT_GEO_LOCATION)) {
			wifiInfo.add("location", collectLocation());
		}
	}
}
