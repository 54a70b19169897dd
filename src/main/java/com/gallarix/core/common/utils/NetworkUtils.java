/*
 * Collects Wi-Fi, location, VPN and certificate details as Gson JSON, and decides whether the
 * current Wi-Fi network is a captive portal or is altering traffic. The no-argument
 * isCaptiveNetwork() checks for Wi-Fi, then asks a per-BSSID time cache whether a check is due. If
 * so, it follows Location redirects from a probe URL and classifies each successful body by its
 * SHA-256 hash and by marker strings. Every finished check writes back to mNetworkConnectionsCache
 * under the BSSID read at that moment: a timestamp when the result is not captive, null when it
 * is. Unseen or null entries are therefore checked at once, and the others only after the stored
 * interval. The connection-data helpers combine a result with the stored and current gateway IPs
 * and the VPN state.
 */
package com.gallarix.core.common.utils;

import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gallarix.common.net.HttpResponse;
import com.gallarix.core.common.http.SecuredHttpClient;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.model.IExternalMitmSite;
import com.gallarix.core.device.properties.model.DeviceProperty;

import app.config.ArpTable;
import app.mtp.HttpResponseAdapter;
import app.mtp.InsecureHttpClient;
import app.api2.CertificateThreatDao;
import app.detection.collect.AnalyticsTracker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Apart from the injected collaborators, which are only set in the constructor, the only state its
 * methods change is mNetworkConnectionsCache.
 */
public class NetworkUtils implements INetworkUtils {

	/**
	 * isCaptiveNetwork() appends "?date=" plus the current milliseconds, so every probe request
	 * URL is different.
	 */
	private static final String mCaptiveCheckUrl = "http://bosko.service.example/wookie2.html";
	/**
	 * The redirect loop runs while redirectCount < 21, so one check makes at most 21 requests,
	 * counting the start URL.
	 */
	private static final int MAX_REDIRECTS_COUNT = 21;
	/**
	 * These three marker strings are searched for in a body whose hash did not match; if any is
	 * present, the result is marked tampered rather than captive.
	 */
	private static final String CAPTIVE_SCRIPT = "ZnVuY3Rpb24gYSgpe2FsZXJ0KCdMb3JlbSBpcHN1bSBkb2xvciBzaXQgYW1ldCwgY29uc2VjdGV0dXIgYWRpcGlzY2luZyBlbGl0LCBzZWQgZG8gZWl1c21vZCB0ZW1wb3IgaW5jaWRpZHVudCB1dCBsYWJvcmUgZXQgZG9sb3JlIG1hZ25hIGFsaXF1YS4gVXQgZW5pbSBhZCBtaW5pbSB2ZW5pYW0sIHF1aXMgbm9zdHJ1ZCBleGVyY2l0YXRpb24gdWxsYW1jbyBsYWJvcmlzIG5pc2kgdXQgYWxpcXVpcCBleCBlYSBjb21tb2RvIGNvbnNlcXVhdC4gRHVpcyBhdXRlIGlydXJlIGRvbG9yIGluIHJlcHJlaGVuZGVyaXQgaW4gdm9sdXB0YXRlIHZlbGl0IGVzc2UgY2lsbHVtIGRvbG9yZSBldSBmdWdpYXQgbnVsbGEgcGFyaWF0dXIuIEV4Y2VwdGV1ciBzaW50IG9jY2FlY2F0IGN1cGlkYXRhdCBub24gcHJvaWRlbnQsIHN1bnQgaW4gY3VscGEgcXVpIG9mZmljaWEgZGVzZXJ1bnQgbW9sbGl0IGFuaW0gaWQgZXN0IGxhYm9ydW0uJyl9Ow==";
    private static final String CAPTIVE_DIV = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat.";
	private static final String CAPTIVE_COMMENT = "Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.";

	/**
	 * Hex SHA-256 digest that a body must match exactly, as computed by mCommonUtils.sha256, to
	 * count as the unmodified probe page.
	 */
	private static final String CAPTIVE_TEST_RESPONSE_HASH = "d0a27314564b4e9ac19f7ca4531813e2906c836aad66455b3a7afff8fc84ed61";

	/**
	 * Placeholder BSSID used whenever the real one is empty or cannot be read; getMacAddress also
	 * returns it after an exception.
	 */
	public static final String BAD_BSSID = "02:00:00:00:00:00";

	/**
	 * Property names for the ConnectionData object built by addConnectionData and
	 * addDefaultConnectionData.
	 */
	private static final String TAMPERED = "tampered";
	private static final String PAGE_CONTENT = "pageContent";
	private static final String ConnectionData = "ConnectionData";
	private static final String mitmDefaultGatewayIP = "mitmDefaultGatewayIP";
	private static final String wifiDefaultGatewayIP = "wifiDefaultGatewayIP";
	private static final String isArpPoisoning = "isArpPoisoning";
	private static final String isVPN = "isVPN";
	private static final String REDIRECT_URLS = "redirectURLs";

	private Provider<OkHttpClient.Builder> builderProvider;
	CommonUtils mCommonUtils;
    CertificateThreatDao mBasicThreatDao;
    GeoLocationUtils mGeoLocationUtils;
    PersistenceManager2 mPersistenceManager;
    private final Provider<InsecureHttpClient> mInsecureMtpHttpClientProvider;
    /**
     * Maps a BSSID to the time in milliseconds of its last non-captive result. A null value means
     * the BSSID is known but must be re-checked, and a missing key also means check now;
     * timeToCheckCaptive uses containsKey and get to tell these cases apart.
     */
    protected Map<String, Long> mNetworkConnectionsCache;
    private final Provider<app.mtp.HttpClient> defaultMtpHttpClientProvider;
    WifiManager mWifiManager;
    ConnectivityManager mConnectivityManager;
    private Provider<SecuredHttpClient> mSecuredHttpClientProvider;
    private Interceptor mInterceptor;
    ArpTable mArpUtils;
	private Provider<AnalyticsTracker> mCrashTrackerUtilsProvider;

	/**
	 * Stores the injected collaborators and starts each instance with an empty connection cache,
	 * so the first check on any BSSID runs.
	 */
	@Inject
	public NetworkUtils(Provider<SecuredHttpClient> securedHttpClientProvider,
						Provider<InsecureHttpClient> insecureMtpHttpClientProvider,
						Provider<app.mtp.HttpClient> defaultMtpHttpClientProvider,
						WifiManager wifiManager,
						CommonUtils commonUtils,
						ArpTable arpUtils,
						ConnectivityManager connectivityManager,
						CertificateThreatDao basicThreatDao,
						GeoLocationUtils geoLocationUtils,
						PersistenceManager2 persistenceManager,
						Provider<AnalyticsTracker> crashTrackerUtilsProvider,
						Provider<OkHttpClient.Builder> builderProvider,
						Interceptor httpInterceptor) {

		this.builderProvider = builderProvider;
        mSecuredHttpClientProvider = securedHttpClientProvider;
		mInsecureMtpHttpClientProvider = insecureMtpHttpClientProvider;
		this.defaultMtpHttpClientProvider = defaultMtpHttpClientProvider;
		mWifiManager = wifiManager;
		mCommonUtils = commonUtils;
		mArpUtils = arpUtils;
		mConnectivityManager = connectivityManager;
        mBasicThreatDao = basicThreatDao;
        mGeoLocationUtils = geoLocationUtils;
        mPersistenceManager = persistenceManager;
        mNetworkConnectionsCache = new HashMap<>();
		mCrashTrackerUtilsProvider = crashTrackerUtilsProvider;
        mInterceptor = httpInterceptor;
	}

	@Override
	public void logException(Throwable error){
	}


    /**
     * Mutable holder filled in step by step by isCaptiveContent and the redirect loop. Its flags
     * are set independently, so combinations occur: for example, empty content sets networkError
     * and leaves captive false.
     */
    public static class CaptiveResult implements ICaptiveResult {
        private String mErrorMessage;
        private boolean mCaptive;
        private boolean mNetworkError;
        private String mPageContent;
        private ArrayList<String> mRedirectUrls;
		private boolean mTampered;

        @Override
        public ArrayList<String> getRedirectUrls() {
            return mRedirectUrls;
        }

        @Override
        public String getPageContent() {
            return mPageContent;
        }

        @Override
        public boolean isNetworkError() {
            return mNetworkError;
        }

        @Override
        public boolean isCaptive() {
            return mCaptive;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        @Override
        public boolean isTampered() {
            return mTampered;
        }

        public void setCaptive(boolean captive) {
            mCaptive = captive;
        }

        @Override
        public void setPageContent(String pageContent) {
            mPageContent = pageContent;
        }

		public void setNetworkError(boolean networkError) {
			mNetworkError = networkError;
		}

		@Override
		public void setRedirectUrls(ArrayList<String> redirectUrls) {
			mRedirectUrls = redirectUrls;
		}

		public void setErrorMessage(String errorMessage) {
			mErrorMessage = errorMessage;
		}

		public void setTampered(boolean tampered) {
			mTampered = tampered;
		}

		@Override
		public String toString() {
			// Leaves out the tampered flag.
			return "Captive: " + mCaptive + ", networkError: " + mNetworkError + ", errorMessage: " + mErrorMessage + " redirectUrls: " + mRedirectUrls + " , content: " + mPageContent;
		}
	}

	/**
	 * A null wifiInfo gives an empty object. MacAddress comes from the network interfaces, not
	 * from wifiInfo, and IpAddress is the raw int as reported.
	 */
	public JsonObject wifiInfoToJson(WifiInfo wifiInfo) {
		JsonObject wifiInfoJson =  new JsonObject();
		if (wifiInfo != null) {
			wifiInfoJson.addProperty("BSSID",          wifiInfo.getBSSID());
			wifiInfoJson.addProperty("MacAddress",     getMacAddress());
			wifiInfoJson.addProperty("SSID",           getConnectedWifiSsid(wifiInfo));
			wifiInfoJson.addProperty("HiddenSSID",     wifiInfo.getHiddenSSID());
			wifiInfoJson.addProperty("IpAddress",      wifiInfo.getIpAddress());
			wifiInfoJson.addProperty("LinkSpeed",      wifiInfo.getLinkSpeed());
			wifiInfoJson.addProperty("NetworkId",      wifiInfo.getNetworkId());
			wifiInfoJson.addProperty("Rssi",           wifiInfo.getRssi());
			// The ternary guards against a null supplicant state; addProperty then stores a JSON
			// null.
			wifiInfoJson.addProperty("SupplicantState", wifiInfo.getSupplicantState()!=null?wifiInfo.getSupplicantState().toString() : null);
		}
		return wifiInfoJson;
	}

	/**
	 * Returns the address of the first interface whose lower-cased name starts with "wlan" or
	 * "eth". It returns "" when no such interface exists or that interface has no hardware
	 * address, and BAD_BSSID when enumeration throws.
	 */
	public String getMacAddress() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nf : interfaces) {
				String name = nf.getName().toLowerCase();
				if (name.startsWith("wlan")  ||
						name.startsWith("eth")  ) {
					byte[] macBytes = nf.getHardwareAddress();
					if (macBytes == null) {
						// The search stops at the first matching interface even when it has no
						// address; later interfaces are not tried.
						return "";
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte becomes two upper-case hex digits and a colon, e.g. {0x0A,
						// 0x1B} gives "0A:1B:" before the trim below.
						res1.append(String.format("%02X:",b));
					}

					// Drops the trailing colon left by the loop.
					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}
        } catch (Exception ex) {
			Logger2.w("Failed to get device mac address");
            return BAD_BSSID;
        }
		return "";
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public JsonObject getWifiDetails() {
		JsonObject wifiJson =  new JsonObject();
		// No manager means an empty object and no location, even when geolocation is enabled.
		if (mWifiManager == null) {
			return wifiJson;
		}

		try {
			WifiInfo currentWifi = mWifiManager.getConnectionInfo();
	    	if (currentWifi != null){
				// wifiInfoToJson returns a new object. When currentWifi is null the original empty
				// object is kept, and a location can still be added to it.
				wifiJson = wifiInfoToJson(currentWifi);
	    	}
	    	// Location is included only when the persisted geolocation setting is on. An exception
	    	// here is logged, and whatever was built so far is returned.
	    	if (mPersistenceManager.isGeoLocationEnabled()) {
				wifiJson.add("location", getGeoLocation());
			}
	    } catch (Exception ex) {
	    	Logger2.e("Could not collect wifi network data.", ex);
	    }
		return wifiJson;
	}

    /**
     * Returns a JSON string holding only BSSID and the unquoted SSID. An exception is logged and
     * the object built so far is serialised, so the output may lack either key.
     */
    public String getVpnMitigationNetworkData() {
		JsonObject networkData = new JsonObject();
		try {
			if (mWifiManager== null) {
				return networkData.toString();
			}
			WifiInfo currentWifi = mWifiManager.getConnectionInfo();
			networkData.addProperty("BSSID",currentWifi.getBSSID());
			networkData.addProperty("ssid",getConnectedWifiSsid(currentWifi));
		} catch (Exception ex) {
			Logger2.e("Could not collect vpn mitigation wifi network data.", ex);
		}
        return networkData.toString();
	}

	/**
	 * Returns the response body text as the external IP, or null on a non-2xx code or any
	 * exception. The finally block closes the response on every path, including the early returns.
	 */
	public String getExternalIp() {
		Response response = null;
		try {
			response = defaultMtpHttpClientProvider.get().getWithHeaders("https://whatismyip.service.example", null);
			if (!response.isSuccessful()) {
				Logger2.w("whatismyip bad response: " + response.code());
				return null;
			}
			// A null body makes checkNotNull throw, which the catch turns into null.
			String externalIp = Preconditions.checkNotNull(response.body(), "response.body()").string();
			Logger2.d("Got external ip: " + externalIp);
			return externalIp;
		} catch (Exception e) {
			Logger2.e("unable to get external ip", e);
			return null;
		} finally {
			IOUtils.closeQuietly(response);
		}
	}

	/**
	 * Returns an empty object when no location is available. Otherwise every field starts at -1
	 * (provider "none"), and fields not yet read when an exception occurs keep those defaults.
	 */
	private JsonObject getGeoLocation() {
		JsonObject geoJson =  new JsonObject();
		JsonObject extra = new JsonObject();

		String provider = "none";
		double lat = -1;
		double lon = -1;
		long timeDelta = -1;
		float accuracy = -1;
		float bearing = -1;
		float speed = -1;

		Location location = mGeoLocationUtils.getBestLocation();
		if (location != null) {
			try {
				lat = location.getLatitude();
				lon = location.getLongitude();
				// Age of the fix in milliseconds: a fix taken at 10,000 ms when the clock reads
				// 25,000 gives 15,000.
				timeDelta = System.currentTimeMillis() - location.getTime();
				accuracy = location.getAccuracy();
				bearing = location.getBearing();
				speed = location.getSpeed();
				provider = location.getProvider();

				// in case we get extra data
				Bundle extras = location.getExtras();
				if (extras != null) {
					for(String key : extras.keySet()) {
						Object value = extras.get(key);
						if (value != null) {
							// Extra values are stored as their toString text; null values are
							// skipped.
							extra.addProperty(key, value.toString());
						}
					}
				}
			} catch (Exception ex) {
				Logger2.warn("geo error", ex);
			}

			// enter the gathered data to JSON (even if reading part of it failed)
			geoJson.addProperty("lat",  	  lat);
			geoJson.addProperty("long",   	  lon);
			geoJson.addProperty("timeDelta",  timeDelta);
			geoJson.addProperty("accuracy",	  accuracy);
			geoJson.addProperty("bearing",	  bearing);
			geoJson.addProperty("speed", 	  speed);
			geoJson.addProperty("provider",	  provider);
			geoJson.add("extra", extra);
		}

		return geoJson;

	}

	/**
	 * Removes every double quote, so a reported "\"Home\"" becomes Home. It returns null for a
	 * null wifiInfo and leaves an empty SSID as it is.
	 */
	public String getConnectedWifiSsid(WifiInfo wifiInfo) {
		String ssid = null;
		if (wifiInfo != null) {
			ssid = wifiInfo.getSSID();
			if (StringUtils.isNotEmpty(ssid)) {
				ssid = ssid.replaceAll("\"", "");
			}
		}
		return ssid;
	}

	@Override
	public List<IExternalMitmSite> getExternalMitmSites() {
		return mPersistenceManager.getExternalMitmSites();
	}


	/**
	 * Runs the fetching check from startURL and returns its result whether or not an error message
	 * was set; the error branch only adds a log line.
	 */
	@Override
	public CaptiveResult isCaptive(List<DeviceProperty> mitmCheckSites, String startURL) {
		CaptiveResult result = isCaptiveNetwork(startURL);

		if (result != null) {
			// if error occurred return immediately
			if (result.getErrorMessage() != null) {
				Logger2.d("Could not decide if user is using walled garden connection");
				return result;
			}
		}
		return result;
	}

    /**
     * Reuses a response the caller already fetched. A 3xx with a Location header is handed to the
     * redirect loop, which also updates the cache. Any other response is classified straight from
     * its body, with startURL as the only redirect entry and no cache update.
     */
    @Override
	public CaptiveResult isCaptive(List<DeviceProperty> mitmCheckSites, HttpResponse response, String startURL) {

		// try to get redirect url from response header
		CaptiveResult result = checkCaptiveRedirect(response, startURL);

		// Null means there was no usable 3xx Location, or reading the headers threw.
		if (result == null) {
			// follow the links
			ArrayList<String> redirectUrls = new ArrayList<>();
			redirectUrls.add(startURL);
			result = new CaptiveResult();
			result.setRedirectUrls(redirectUrls);

			// check the page content
			try {
				isCaptiveContent(result, response.readBody());
			} catch (Exception e) {
				Logger2.e("failed to get content from http response",e);
				// Unlike the redirect loop, where an exception yields not-captive, an unreadable
				// body here counts as captive.
				result.setCaptive(true);
				result.setErrorMessage("Could not read response content. " + getMessage(e));
			}
		}

		return result;
	}

	@Override
	public String getMitmSiteDomain() {
		return "bosko";
	}

	@Override
	public boolean shouldCheckExternalSites() {
		return mPersistenceManager.getBooleanSetting(PersistenceManager2.Setting.MITM_CHECK_EXTERNAL_SITES);
    }

	/**
	 * Starts with a fresh redirect list; the loop appends each URL it requests.
	 */
	private CaptiveResult isCaptiveNetwork(String startURL) {
		return isCaptiveNetwork(startURL,  new ArrayList<String>());
	}

	/**
	 * Each pass records the URL, fetches it and reads the next Location before looking at the
	 * status code. A 2xx body is classified, a 3xx only moves on, and any other code stops with a
	 * network error. Every exit goes through updateConnectionCacheWithCaptiveCheck. Example: start
	 * returns 302 to B, and B returns 200 with no Location, giving redirectUrls [start, B] and B's
	 * body classified.
	 */
	private CaptiveResult isCaptiveNetwork(String startURL, ArrayList<String> redirectUrls) {
		Logger2.i("starting isCaptiveNetwork startURL:", startURL);

		CaptiveResult returnValue = new CaptiveResult();
		returnValue.setRedirectUrls(redirectUrls);

		Response response = null;

		try {
			String url = startURL;
			int redirectCount = 0;
			// A null or empty next URL ends the loop, and so does reaching the request cap. At the
			// cap, the flags keep whatever the last classified body set.
			while (!StringUtils.isEmpty(url) && redirectCount < MAX_REDIRECTS_COUNT) {
				redirectCount++;
				redirectUrls.add(url);

				Logger2.i("About to connect to:", url);


				// http request to find out if network is captive or not
				response = mInsecureMtpHttpClientProvider.get().get(url, null);

				// get the next url
				url = getLocationURLFromHeader(response);
				Logger2.i("got redirect url:", url);

				int code = response.code();
				Logger2.d("Response code: " + code);
				if (200 <= code && code < 400) {
					// Success 2xx , Redirection  3xx
					if (response.isSuccessful()) {
						try {
							isCaptiveContent(returnValue, response.body().string());
						} catch (Exception e) {
							// A successful response whose body cannot be read counts as captive,
							// and the check stops here.
							returnValue.setCaptive(true);
							String errorMsg = "Could not read response content. Response code: " + code;
							Logger2.w(errorMsg);
							returnValue.setErrorMessage(errorMsg);
							response.close();

							return updateConnectionCacheWithCaptiveCheck(returnValue);
						}
					}
				} else {
					// any other code is an error
					String errorMsg = "Failed to check captive, got error response code: " + code;
					Logger2.w(errorMsg);
					returnValue.setErrorMessage(errorMsg);
					returnValue.setNetworkError(true);
					response.close();

					return updateConnectionCacheWithCaptiveCheck(returnValue);
				}

				// Closes each response before the next request; the finally block covers the last
				// response if an exception skips this line.
				response.close();
			}
		} catch (Exception e) {
			// Any request or parse exception is recorded as a network error with captive false. A
			// not-captive result still gets a timestamp in the cache, which delays the next check
			// by the interval.
			Logger2.e("Failed to check captive. ", e);
			returnValue.setErrorMessage(getMessage(e));
			returnValue.setCaptive(false);
			returnValue.setNetworkError(true);
			logException(e);
		} finally {
			if (response != null) {
				response.close();
			}
		}
		return updateConnectionCacheWithCaptiveCheck(returnValue);
	}

	/**
	 * Falls back to toString when the message is null or empty, so an exception with no message
	 * still gives at least its class name. A null exception gives null.
	 */
	private String getMessage(Exception e) {
		String msg = null;
		if (e == null) {
			return msg;
		}
		msg = e.getMessage();
		if (!StringUtils.isNotEmpty(msg)) {
			msg = e.toString();
		}
		return msg;
	}

	/**
	 * Tries both spellings and returns null when neither header is present.
	 */
	private String getLocationURLFromHeader(Response response) {
		String url = response.header("Location");
		if (StringUtils.isEmpty(url)) {
			url = response.header("location");
		}
		return url;
	}

	/**
	 * Acts only on a 3xx with a non-empty first Location value. The redirect list is seeded with
	 * startURL because the caller has already made that request. It returns null in every other
	 * case, including exceptions, so the caller falls back to the body.
	 */
	private CaptiveResult checkCaptiveRedirect(HttpResponse response, String startURL) {
		CaptiveResult returnValue = null;
		try {

			// get the next url
			String nextUrl = null;
			int code = response.getStatusCode();
			if (300 <= code && code < 400) {
				List<String> locationHeaderList = response.getHeaders().getValues("Location");
				if (CollectionUtils.isEmpty(locationHeaderList)) {
					locationHeaderList = response.getHeaders().getValues("location");
				}
				if (CollectionUtils.isNotEmpty(locationHeaderList)) {
					// Only the first Location value is followed.
					nextUrl = locationHeaderList.get(0);
					Logger2.i("Got url:", nextUrl);

					if (StringUtils.isNotEmpty(nextUrl)) {
						// this is a redirect. let isCaptiveNetwork logic decide if this is captive
						ArrayList<String> redirectUrls = new ArrayList<>();
						redirectUrls.add(startURL);

						returnValue = isCaptiveNetwork(nextUrl, redirectUrls);
					}
				}
			}
		} catch (Exception e) {
			Logger2.e("failed to get location from header",e);
		}

		return returnValue;
	}

	/**
	 * Saves the content first, so every outcome carries it. Checks run in order: empty means a
	 * network error, a hash match changes no flags, a marker string means tampered, and anything
	 * else means captive. Flags are only ever set, never cleared, so across a redirect chain a
	 * captive flag from an earlier body survives a later matching body.
	 */
	private void isCaptiveContent(CaptiveResult returnValue, String result) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Save the result
		returnValue.setPageContent(result);

		if (StringUtils.isEmpty(result)) {
			Logger2.d("The content is empty");
			returnValue.setErrorMessage("The content is empty");
			returnValue.setCaptive(false);
			returnValue.setNetworkError(true);
		} else if (CAPTIVE_TEST_RESPONSE_HASH.equals(mCommonUtils.sha256(result))) {
			Logger2.i("The content is identical, this is not a captive site");
		} else if (result.contains(CAPTIVE_SCRIPT) ||
				result.contains(CAPTIVE_DIV) ||
				result.contains(CAPTIVE_COMMENT)) {
			Logger2.d("Captive check tampered. At least one of the tokens exists - this is not a captive site");
			returnValue.setTampered(true);
		} else {
			Logger2.d("The content is completely different, this is a captive site");
			returnValue.setCaptive(true);
		}
	}

	/**
	 * Only "should_check_self_redirect" maps to a setting; any other key gives false. The key must
	 * not be null.
	 */
	@Override
    public boolean getBooleanKey(String key) {
        if (key.equals("should_check_self_redirect")){
            return mPersistenceManager.getBooleanSetting(PersistenceManager2.Setting.MITM_CHECK_SELF_REDIRECT);
        }
        return false;
    }

    public String sha256(String message) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        return mCommonUtils.sha256(message);
    }

    @Override
	public HttpResponse httpGet(String url, String[] headers) throws IOException {
		Response response = getMtpHttpClient().get(url, headers);
		return new HttpResponseAdapter(response);
	}

	/**
	 * Hashes the key text and looks the SHA-256 up in the threat DAO. A hashing or lookup failure
	 * is logged with the key and gives false.
	 */
	public boolean isWifiWhiteListPublicKey(String publicKey) {
		try {
			String publicKeyHash = mCommonUtils.sha256(publicKey);
			return mBasicThreatDao.existsByPublicKeySha256(publicKeyHash);
		} catch (Exception e) {
			Logger2.warn(String.format("Error parsing public key: %s",publicKey),e);
			return false;
		}
	}

	/**
	 * Adds the current BSSID with a null time, which forces a check, unless it is already cached.
	 * BAD_BSSID is always reset to null, so a network whose BSSID cannot be read is re-checked on
	 * the next call.
	 */
	public void updateConnectionChange() {
		Logger2.i("updateConnectionsCache");

		String currentConnectedBssid = getConnectedWifiBssid();

		if (!BAD_BSSID.equals(currentConnectedBssid) && mNetworkConnectionsCache.containsKey(currentConnectedBssid)) {
			Logger2.i(String.format("updateConnectionsCache: bssid [%s] already exists",currentConnectedBssid));
		} else {
			mNetworkConnectionsCache.put(currentConnectedBssid, null);
			Logger2.i(String.format("updateConnectionsCache: enter new bssid [%s] to cache",currentConnectedBssid));
		}
	}

	/**
	 * Never returns null or empty. A thrown exception, a null WifiInfo or an empty BSSID all yield
	 * BAD_BSSID.
	 */
	public String getConnectedWifiBssid() {
		String bssid = null;
		try {
			WifiInfo currentWifi = mWifiManager.getConnectionInfo();
			if (currentWifi != null) {
				bssid = currentWifi.getBSSID();
			}
		} catch (Exception ex) {
			Logger2.e("getConnectedWifiBssid: got ex on get bssid", ex);
		}

		if (StringUtils.isEmpty(bssid)) {
			Logger2.w("getConnectedWifiBssid: got empty bssid");
			bssid = BAD_BSSID;
		}

		return bssid;
	}

	String getDefaultGatewayIP() {
		// Converts the DHCP gateway int into dotted text through ArpTable.intToIp.
		return mArpUtils.intToIp(mWifiManager.getDhcpInfo().gateway);
	}

	/**
	 * Returns the string "true" or "false" on API 21 and above, and null below it. Any network
	 * with a VPN transport counts; the NOT_VPN capability is only logged. Networks without
	 * capabilities are skipped.
	 */
	public String isVpnConnected() {
		String isVpnConnected = null;
		if (Build.VERSION.SDK_INT >= 21) {
			Network[] networks = mConnectivityManager.getAllNetworks();
			Logger2.d(String.format("Network count: %s", networks.length));
			boolean foundVpn = false;
			for (Network network : networks) {
				NetworkCapabilities networkCapabilities = mConnectivityManager.getNetworkCapabilities(network);
				if (networkCapabilities == null) {
					continue;
				}
				boolean vpn = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
				foundVpn = foundVpn || vpn;
				boolean notVpn = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
				Logger2.d(String.format("[ %s ]: uses vpn: %s;  not vpn: %s", network.toString(), vpn, notVpn));
			}
			isVpnConnected = foundVpn ? "true" : "false";
		}
		return isVpnConnected;
	}

	/**
	 * Writes two upper-case hex digits and a space per byte, e.g. {0x0A, 0xFF} gives "0A FF" once
	 * trimmed. An empty array gives "".
	 */
	public String encodeHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();

		for (byte b : bytes) {
			sb.append(String.format("%02X ", b));
		}
		return sb.toString().trim();
	}

	@Override
	public boolean canCheckMitm() {
		boolean canCheckMitm;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
			canCheckMitm = canCheckMitmAPI28();
		else
			canCheckMitm = canCheckMitmOld();

		Logger2.d("MiTM check can be performed? - " + canCheckMitm);
		return canCheckMitm;
	}

	/**
	 * Cellular qualifies only when the cellular check setting is enabled; Wi-Fi or Bluetooth
	 * transport always qualifies. Other transports, and null capabilities, give false.
	 */
	private boolean canCheckMitmAPI28() {
		boolean canCheckMitm = false;
		Network activeNetwork = mConnectivityManager.getActiveNetwork();
		NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(activeNetwork);
		if (capabilities != null) {
			Logger2.d("Current network info - " + capabilities.toString());
			if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && mPersistenceManager.isCellularMitmCheckEnabled()) {
				canCheckMitm = true;
			} else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
				canCheckMitm = true;
			}
		} else {
			Logger2.d("network capabilities is null");
		}
        return canCheckMitm;
	}

	// Old way of getting net info, used below API 28
	@SuppressWarnings("deprecation")
	private boolean canCheckMitmOld() {
		boolean canCheckMitm = false;
		NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			Logger2.d("Network type - " + activeNetworkInfo.getTypeName());
			int activeNetworkInfoType = activeNetworkInfo.getType();

			if ((activeNetworkInfoType == ConnectivityManager.TYPE_MOBILE) && mPersistenceManager.isCellularMitmCheckEnabled()) {
				canCheckMitm = true;
			} else {
				if ((activeNetworkInfoType == ConnectivityManager.TYPE_WIFI) ||
						(activeNetworkInfoType == ConnectivityManager.TYPE_BLUETOOTH)) {
					canCheckMitm = true;
				}
			}
		} else {
			Logger2.d("Device is not connected to the network or activeNetworkInfo is null");
		}
		return canCheckMitm;
	}

	// 0 - not connected, 2 - mobile, 1 - any other connection
	@Override
	public int getConnectivityType() {
		// Wi-Fi, Ethernet, Bluetooth and other connected types all give 1.
		NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()){
			return 0;
	    }
		int connectivityType = activeNetworkInfo.getType();
		if (connectivityType == ConnectivityManager.TYPE_MOBILE)
			return 2;

		return 1;
	}

	@Override
	public JsonObject addDefaultConnectionData(JsonObject result) {
		// Same as the two-argument form without a result, so it only makes sure a ConnectionData
		// object exists.
		return addDefaultConnectionData(result, null);
	}

	@Override
	public JsonObject addDefaultConnectionData(JsonObject result, ICaptiveResult mitmResult) {
		JsonObject jsonResult = result;
		if (jsonResult == null) {
			jsonResult = new JsonObject();
		}
		if (!jsonResult.has(ConnectionData)) {
			jsonResult.add(ConnectionData, new JsonObject());
		}
		if (mitmResult != null) {
			jsonResult.getAsJsonObject(ConnectionData).addProperty(TAMPERED, mitmResult.isTampered());
		}
		return jsonResult;
	}

	@Override
	public void addConnectionData(JsonObject details, ICaptiveResult mitmResult) {
        JsonObject connectionData = new JsonObject();
        addBasicConnectionData(connectionData);
        connectionData.addProperty(PAGE_CONTENT, mitmResult.getPageContent());
        connectionData.addProperty(TAMPERED, mitmResult.isTampered());
		ArrayList<String> redirects = mitmResult.getRedirectUrls();
		if (redirects != null) {
			// Stores the redirect list as a JSON-encoded string, not an array, e.g. the text
			// ["a","b"].
			connectionData.addProperty(REDIRECT_URLS, new Gson().toJson(redirects));
		}

		details.add(ConnectionData, connectionData);
	}

	private void addBasicConnectionData(JsonObject connectionData) {
		String storedGatewayIP = mPersistenceManager.getStoredGatewayIP();
        connectionData.addProperty(wifiDefaultGatewayIP, storedGatewayIP);
        String mitmDefaultGatewayIP = getDefaultGatewayIP();
        connectionData.addProperty(NetworkUtils.mitmDefaultGatewayIP, mitmDefaultGatewayIP);
        connectionData.addProperty(isArpPoisoning, !storedGatewayIP.equals(mitmDefaultGatewayIP));
        connectionData.addProperty(isVPN, isVpnConnected());
    }

	@Override
	public SecuredHttpClient getMtpHttpClient() {
		return mSecuredHttpClientProvider.get();
	}

	/**
	 * Returns true when the BSSID is missing, maps to null, or its interval has passed. With a
	 * last check at 1,000,000, an interval of 600,000 and now at 1,500,000, the sum 1,600,000 is
	 * not below now, so no check runs. At 1,700,000 a check runs. At exactly 1,600,000 the strict
	 * comparison still skips it.
	 */
	private boolean timeToCheckCaptive() {
		boolean timeToCheck = true;
		String currentConnectedBssid = getConnectedWifiBssid();

		Logger2.i("timeToCheckCaptive: bssid:", currentConnectedBssid);
		if (mNetworkConnectionsCache.containsKey(currentConnectedBssid)) {
			Long lastCheckTime = mNetworkConnectionsCache.get(currentConnectedBssid);
			if (lastCheckTime != null) {
				long now = System.currentTimeMillis();
				Logger2.i("timeToCheckCaptive: [bssid = ", currentConnectedBssid, "] [lastCheckTime = ", mCommonUtils.formatDate(lastCheckTime), "] [now = ", mCommonUtils.formatDate(now), "]");
				if (lastCheckTime + mPersistenceManager.getCaptiveCheckIntervalMillis() < now) {
					timeToCheck = true;
				} else {
					timeToCheck = false;
				}
			}
		}
		Logger2.d(String.format("timeToCheckCaptive = %s]", timeToCheck));
		return timeToCheck;
	}

	/**
	 * Keys the entry by the BSSID read now, not when the check started. Captive stores null, so
	 * the next call re-checks. Every other outcome, including network errors and tampering, stores
	 * the current time and suppresses checks for the interval.
	 */
	private CaptiveResult updateConnectionCacheWithCaptiveCheck(CaptiveResult result) {
		if (result == null) {
			Logger2.w("updateConnectionCacheWithCaptiveCheck: got null CaptiveResult - skip");
			return null;
		}

		String bssidInProcessId = getConnectedWifiBssid();

		if (result.isCaptive()) {
			Logger2.d("updateConnectionCacheWithCaptiveCheck: found captive network");
			mNetworkConnectionsCache.put(bssidInProcessId, null);
		} else {
			Logger2.d("updateConnectionCacheWithCaptiveCheck: there is no captive");
			mNetworkConnectionsCache.put(bssidInProcessId, System.currentTimeMillis());
		}

		return result;
	}

	@Override
	public CaptiveResult isCaptiveNetwork() {
		CaptiveResult captiveResult = null;
		if (isWifiConnected()) {
			if (timeToCheckCaptive()) {
                String captiveCheckUrl = mCaptiveCheckUrl + "?date=" + new Date().getTime();
				captiveResult = isCaptiveNetwork(captiveCheckUrl);
			}
		}

		if (captiveResult == null) {
			captiveResult = new CaptiveResult();
			captiveResult.setCaptive(false);
		}
		return captiveResult;
	}

	@Override
	public boolean isWifiConnected() {
		NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnected()
				&& (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Sets the current BSSID's time to null, so the next isCaptiveNetwork() call runs a check.
	 */
	public void resetCurrentBssidTime() {
		Logger2.d("resetCurrentBssidTime");
		String currentConnectedBssid = getConnectedWifiBssid();
		mNetworkConnectionsCache.put(currentConnectedBssid, null);
	}


	@Override
	public SecuredHttpClient getMtpHttpClientNoPublicKey() {
		try {
			return new SecuredHttpClient(builderProvider.get(),"GallaRixMobileSDK", null, this, mInterceptor);
		} catch (Exception e) {
			Logger2.warn("Error occurred while creating wookie client", e);
		}
		return null;
	}

	@Override
	public HttpResponse httpGetNoPublicKey(String url, String[] headers) throws IOException {
		Response response = getMtpHttpClientNoPublicKey().get(url, headers);
		return new HttpResponseAdapter(response);
	}

	@Override
	public String headersListToString(List<String> headers) {
		StringBuilder addedDataBuilder = new StringBuilder();
		if (headers != null && headers.size() > 0) {
			for (String header : headers) {
				addedDataBuilder.append(header);
				addedDataBuilder.append(";");
			}
		}
		if (addedDataBuilder.length() > 0) {
			// Removes the separator added after the last entry.
			addedDataBuilder.setLength(addedDataBuilder.length() - 1);
		}
		String headerAsString = addedDataBuilder.toString();
		return headerAsString;
	}

	@Override
	public JsonArray printCert(X509Certificate[] chain) {
		JsonArray certificates = new JsonArray();
		for (X509Certificate certificate : chain) {
            Logger2.d("");
            Logger2.d("\tCertificate for: " + certificate.getSubjectDN());
            Logger2.d("\tCertificate issued by: " + certificate.getIssuerDN());
            Logger2.d("\tThe certificate is valid from " + certificate.getNotBefore() + " to " + certificate.getNotAfter());
            Logger2.d("\tCertificate SN# " + certificate.getSerialNumber());
            Logger2.d("\tGenerated with " + certificate.getSigAlgName());
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                byte[] der = certificate.getEncoded();
                md.update(der);
                byte[] digest = md.digest();

                Logger2.d("\tSHA256 Thumbprint " + encodeHex(digest));
			} catch (Exception e) {
				Logger2.w("Could not calculate SHA-256 thumbprint of certificate. " + e.getMessage());
			}
            JsonObject certificateJson = new JsonObject();
            certificateJson.addProperty("SigAlgName", certificate.getSigAlgName());
            certificateJson.addProperty("SigAlgOID",  certificate.getSigAlgOID());
            certificateJson.addProperty("Type",       certificate.getType());
            // The serial number is a BigInteger, so it is stored as a JSON number, not text.
            certificateJson.addProperty("SerialNumber", certificate.getSerialNumber());
            certificateJson.addProperty("Version",    certificate.getVersion());
            certificateJson.addProperty("IssuerDN",  certificate.getIssuerDN().toString());
            certificateJson.addProperty("NotAfter",   certificate.getNotAfter().toString());
            certificateJson.addProperty("NotBefore",  certificate.getNotBefore().toString());
            certificateJson.addProperty("SubjectDN",  certificate.getSubjectDN().toString());
            certificates.add(certificateJson);
        }
        return certificates;
	}
}
