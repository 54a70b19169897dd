package com.obvoza.common.push;

/**
 * Static setter that assigns the push handler into an already constructed receiver's field.
 */
public final class PushyReceiver_MembersInjector {
	public static void injectPushHandler(PushyReceiver instance, PushMessageHandler pushHandler) {
		instance.pushHandler = pushHandler;
	}
}
