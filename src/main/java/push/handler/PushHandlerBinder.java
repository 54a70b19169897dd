/*
 * Assigns the given push token handler directly to the messaging service's messagingUtils field.
 */
package push.handler;

import com.obvoza.common.push.BasePushTokenHandler;
import com.obvoza.components.services.SBMFirebaseMessagingService;

public final class PushHandlerBinder {

    public static void injectHandler(SBMFirebaseMessagingService service,
        BasePushTokenHandler source) {
        service.messagingUtils = source;
    }
}
