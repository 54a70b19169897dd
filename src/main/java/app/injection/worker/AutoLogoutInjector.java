/*
 * Gives an AutoLogoutWorker its SessionManager by assigning the sessionManager field directly,
 * replacing any earlier value.
 */
package app.injection.worker;

import app.config2.SessionManager;
import com.bravetro.android.auth.worker.AutoLogoutWorker;

public final class AutoLogoutInjector {

	public static void injectAutoLogoutHandler(AutoLogoutWorker instance,
			SessionManager sessionManager) {
		instance.sessionManager = sessionManager;
	}

}
