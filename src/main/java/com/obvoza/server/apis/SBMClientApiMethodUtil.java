/*
 * Makes two HTTP calls outside the versioned API path: a GET for this device's storage info that
 * returns the body as a string, and a POST of a url-sharing event. Its collaborators arrive by
 * field injection after the empty constructor runs. Both methods need every field set first,
 * because a bare new instance leaves them null.
 */
package com.obvoza.server.apis;

import com.gallarix.core.common.http.HttpRequest;
import com.gallarix.core.common.http.AjaxUtils;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.configuration.VPNSettingsProvider;

import lib.net.http.client.options.RequestMode;

import java.io.InputStream;

import javax.inject.Inject;

import org.json.JSONObject;

public class SBMClientApiMethodUtil {
	/**
	 * Retry count passed to executeRequest for the storage GET; the url-sharing POST does not use
	 * it.
	 */
	private static final int RETRY_COUNT = 3;

	/**
	 * Header written as a single name:value string, the form used in the headers array.
	 */
	private static final String CONTENT_TYPE_APPLICATION_JSON = "Content-Type:application/json";

	@Inject
	CommonUtils commonUtils;

	@Inject
	VPNSettingsProvider settingsProvider;

	@Inject
	PersistenceManager2 persistenceManager;

	@Inject
	Utils utils;

	@Inject
	AjaxUtils ajaxUtils;

	@Inject
	public SBMClientApiMethodUtil() {

	}

	public String invokeGetStorageInfoRequest() throws Exception {
		// The GET carries the app version header first, then the JSON content type.
		String[] headers = {
				commonUtils.getApplicationVersionHeader()
				, CONTENT_TYPE_APPLICATION_JSON
		};
		String hashedDeviceId = utils.getHashedDeviceId();
		// The storage URL is built from the hashed device id, so each device reads its own record.
		String url = settingsProvider.getSettings().getStorageInfoUrl(hashedDeviceId);
		Logger2.info("Calling getStorageInfo sending with url:", url);

		InputStream responseStream =
				ajaxUtils.executeRequest(
                    url
                    , AjaxUtils.HttpMethod.Get
                    , null
                    , headers
                    , RETRY_COUNT
                    , RequestMode.NONE
                    , true
                    , false);
		// Reads the whole response stream into one string, which is what GetStorageInfoApiMethod
		// parses.
		return utils.fromIoStream(responseStream);
	}

	public void invokePostUrlSharingRequest() throws Exception {
		String androidId = persistenceManager.getAndroidId();
		String advId = persistenceManager.getAdvId();
		String urlSharingUrl = settingsProvider.getSettings().getUrlSharingUrl();
		// With androidId a1 and advId b2 this yields {"device-id":"a1_b2"}.
		String eventData = "{\"" + "device-id\":\"" + androidId + "_" + advId + "\"}";
		// eventData is added as a string, so the body holds it as an escaped JSON string under
		// event_data, not as a nested object.
		String body = new JSONObject()
				.put("event_type", "url-sharing")
				.put("event_data", eventData)
				.toString();
		Logger2.info("Calling post UrlSharing sending with url: " + urlSharingUrl + ", \nbody: " + body);

		HttpRequest.Builder req = new HttpRequest.Builder();
		req.url(urlSharingUrl);

		// Uses the plain version value as a client-version header, unlike the header helper used
		// by the GET.
		String appClientVersion = commonUtils.getApplicationVersion();
		req.addHeader("client-version", appClientVersion);

		req.post();
		req.body(body);
		HttpRequest httpRequest = req.build();

		// The send result is not kept, and any exception goes to the caller.
		ajaxUtils.sendRequest(httpRequest);
	}

}
