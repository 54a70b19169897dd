/*
 * Client-side handle for the app version check. It takes an ApplicationVersionApi.Input and
 * expects a ClientVersion reply, and forwards the serialized request under a fixed server method
 * name through the injected util.
 */
package com.obvoza.server.apis;

import com.gallarix.core.server.apis.IClientApiMethodUtil;

import javax.inject.Inject;

public class AppVersionClientApiMethod extends SBMVersionedClientApi<ApplicationVersionApi.Input, ClientVersion> {

	private static final String SERVER_API_CLASS = "com.lacoonsecurity.device.api.AppVersionApiMethod";

	private IClientApiMethodUtil _clientApiMethodUtil;

	@Inject
	public AppVersionClientApiMethod(IClientApiMethodUtil util) {
		// ClientVersion, not a nested Output class, is registered as the reply type.
		super(ClientVersion.class);
		_clientApiMethodUtil = util;
	}

	@Override
	public String invoke(String requestStr) throws Exception {
		return _clientApiMethodUtil.invokeRequest(requestStr, SERVER_API_CLASS);
	}
}
