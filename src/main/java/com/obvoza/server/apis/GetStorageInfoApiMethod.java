/*
 * Fetches storage details for this device. It asks SBMClientApiMethodUtil for the raw reply, logs
 * it, and parses it into StorageInfo with a Gson instance shared by all instances of the class.
 */
package com.obvoza.server.apis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvoza.model.StorageInfo;
import com.gallarix.core.common.logging.Logger2;

import javax.inject.Inject;

public class GetStorageInfoApiMethod {
	/**
	 * Default Gson settings, so the JSON keys must match StorageInfo field names or their
	 * annotations.
	 */
	protected static Gson gson = new GsonBuilder()
			    .create();
	private SBMClientApiMethodUtil mClientApiMethodUtil;

	@Inject
	public GetStorageInfoApiMethod(SBMClientApiMethodUtil clientApiMethodUtil) {
		mClientApiMethodUtil = clientApiMethodUtil;
	}

	public StorageInfo invokeGetStorageInfoRequest() throws Exception{
		String storageInfoRespose = mClientApiMethodUtil.invokeGetStorageInfoRequest();
		if (storageInfoRespose != null) {
			Logger2.info("GetStorageInfoRequest response: ", storageInfoRespose);
		}
		else {
			Logger2.warn("GetStorageInfoRequest response is null");
		}
		// A null reply is only logged, and Gson returns null for null input, so the caller may get
		// a null StorageInfo; malformed JSON makes Gson throw.
		return gson.fromJson(
				storageInfoRespose, StorageInfo.class);
	}

}
