/*
 * Drives a URL-filtering VPN through setup and then start, only while a registration flag in
 * persistence is set. validate reads the current status and, when no request is pending, either
 * configures the VPN with parameters from the policy manager or asks the SDK to start it. The lock
 * flag set before each request keeps repeated validate calls from sending duplicate requests until
 * updateStatus or a failed start clears it. A successful setup queues another validate, and a
 * successful start records STARTED and sends a local broadcast.
 */
package com.obvoza.vpn.cgc;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrino.vpnsdk.model.OvpnParameters;
import com.velrino.vpnsdk.model.SetupResult;
import com.obvoza.vpn.OnpVpnFeature;
import com.obvoza.vpn.UrlfPolicyManager;
import com.obvoza.vpn.UrlrSdkAdapter;
import com.gallarix.core.common.logging.Logger2;

import sbm.core.data.persistence.SbmPersistenceManager;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public final class CgcVpnManager extends OnpVpnFeature {


	public static final String ACTION_GCG_STARTED = "ACTION_GCG_STARTED";
	public static final CgcVpnManager.Companion Companion = new CgcVpnManager.Companion();
	
	private final Context context;
	private final UrlfPolicyManager urlfPolicyManager;
	// Set while a setup or start request is pending; released on the next status update or a
	// failed start.
	private final AtomicBoolean isStateLocked;

	private final void lockState() {
		Logger2.debug("state locked");
		isStateLocked.set(true);
	}

	private final void releaseStateLock() {
		Logger2.debug("lock released");
		isStateLocked.set(false);
	}

	private final void reportStarted() {
		// Sent through LocalBroadcastManager, so only receivers registered with that same manager
		// in this process get it.
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_GCG_STARTED"));
	}

	@Override
	public String dumpLog() {
		return "CGC status: " + getStatus();
	}

	public final boolean isEnabled() {
		return getSbmPersistenceManager().isFlagSet(SbmPersistenceManager.DebugFlag.IS_REGISTERED_TO_CGC);
	}

	@Override
	public void onSetupResult(com.velrino.vpnsdk.interfaces.VpnListener.VpnType type, SetupResult setupResult) {
		super.onSetupResult(type, setupResult);
		// Only SUCCESS queues a follow-up validate; any other result queues nothing here.
		if (setupResult == SetupResult.SUCCESS) {
			executeTask(new Runnable() {
				@Override
				public final void run() {
					CgcVpnManager.this.validate("SETUP_SUCCESS");
				}
			});
		}
	}

	@Override
	public void onStartResult(com.velrino.vpnsdk.interfaces.VpnListener.VpnType type, boolean started) {
		Logger2.info("CGC:onStartResult " + started);
		if (started) {
			// updateStatus also clears the lock, so a later validate sees STARTED and sends
			// nothing.
			this.updateStatus(OnpVpnStatus.STARTED);
			reportStarted();
		} else {
			// The lock is cleared without a status change, so the next validate still sees
			// NOT_STARTED and retries the start.
			releaseStateLock();
		}

	}

	@Override
	protected void updateStatus(OnpVpnStatus newStatus) {
		super.updateStatus(newStatus);
		releaseStateLock();
	}

	@Override
	public void validate(String event) {

		if (!isEnabled()) {
			return;
		}

		OnpVpnStatus status = getStatus();
		Logger2.info("validate (" + event + ") - status: [" + status + "]");
		if (OnpVpnStatus.ONP_NOT_READY == status) {
			Logger2.info("ONP is not ready yet");
			return;
		}
		if (isStateLocked.get()) {
			Logger2.debug("current state is locked");
			return;
		} else {
			// Status was read once above, so at most one branch runs per call: NOT_CONFIGURED
			// leads to setup here, and the start waits for a later validate that sees NOT_STARTED.
			if (OnpVpnStatus.NOT_CONFIGURED == status) {
				OvpnParameters parameters = this.urlfPolicyManager.getOvpnParameters();
				// With no parameters nothing is locked or requested, so each later validate tries
				// again.
				if (parameters != null) {
					this.lockState();
					this.getUrlrSdkAdapter().setupWithParameters(this, parameters);
				}
			}

			if (OnpVpnStatus.NOT_STARTED == status) {
				Logger2.info("Starting CGC vpn");
				this.lockState();
				this.getUrlrSdkAdapter().startVpn();
			}

		}
	}

	@Inject
	public CgcVpnManager(SbmPersistenceManager sbmPersistenceManager, UrlrSdkAdapter urlrSdkAdapter, Context context, UrlfPolicyManager urlfPolicyManager) {
		super(sbmPersistenceManager, urlrSdkAdapter);
		this.context = context;
		this.urlfPolicyManager = urlfPolicyManager;
		this.isStateLocked = new AtomicBoolean(false);
	}

	public static final class Companion {

		private Companion() {
		}
	}
}
