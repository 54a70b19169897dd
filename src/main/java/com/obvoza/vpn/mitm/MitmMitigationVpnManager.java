/*
 * Runs a VPN that mitigates MITM detections on Wi-Fi and stops it when scans come back clean.
 * validate, gated by a persisted enable flag, fetches credentials through the registration API
 * when none are stored and otherwise sets up the gateway from stored gateway fields and client
 * login data. A credential fetch that returns nothing or is refused schedules a validation job
 * with a doubling delay. onMitmScan records the detection flag and starts or stops the VPN by
 * status, while the SDK callbacks update the status, show notifications and report the mitigation
 * state as a device property.
 */
package com.obvoza.vpn.mitm;

import android.content.Context;

import com.velrino.vpnsdk.model.LoginLogDetails;
import com.velrino.vpnsdk.model.VpnGwConfiguration;
import com.obvoza.components.notification.OnpMitmNotificationHelper;
import com.obvoza.vpn.OnpVpnFeature;
import com.obvoza.vpn.VpnMitmListener;
import com.obvoza.vpn.UrlrSdkAdapter;
import com.obvoza.vpn.VpnUtils;
import com.gallarix.core.common.consts.PropertiesConsts;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.logging.Logger2;
import com.gallarix.core.common.utils.CommonUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.exceptions.DeviceConfigurationException;
import com.gallarix.core.device.properties.model.DeviceProperty;
import com.gallarix.core.shared.model.VpnData;

import sbm.core.data.persistence.SbmPersistenceManager;
import sbm.detection.engine.wifi.mitm.WifiMitmManager;
import sbm.detection.engine.reporting.DetectionReporter;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Provider;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class MitmMitigationVpnManager extends OnpVpnFeature implements VpnMitmListener {

	public static final MitmMitigationVpnManager.Companion Companion = new MitmMitigationVpnManager.Companion();
	private final Context context;
	private final MitmVpnRegistrationApi mitmVpnRegistartionApi;
	private final OnpMitmNotificationHelper onpMitmNotificationHelper;
	private final IJobEnqueue jobEnqueue;
	private final Provider<WifiMitmManager> wifiMitmManagerProvider;
	private final DetectionReporter deviceInfoManager;
	private final CommonUtils commonUtils;
	private final NetworkUtils networkUtils;
	/**
	 * Delay for the next validation job: starts at MIN_RETRY_TIME, doubles each time a job is
	 * scheduled up to MAX_RETRY_TIME, and returns to the minimum when jobs are cancelled.
	 */
	private long retryInterval;
	/**
	 * Latest result from onMitmScan; the disconnect and start callbacks read it to choose between
	 * restarting, notifying failure or notifying removal.
	 */
	private final AtomicBoolean isMitmDetected;
	public static final String APP_NAME = "SBM";

	private final void cancelValidationJobs() {
		this.jobEnqueue.cancelAllJobsByType("ONP_MITM_VALIDATION_JOB");
		// Reset together with the cancel, so a later failure backs off from the minimum again.
		this.retryInterval = VpnUtils.MIN_RETRY_TIME;
	}

	/**
	 * Needs, in order, a stored user and password, a buildable gateway configuration and login
	 * data; when any is missing it only logs and nothing is requested from the SDK, so a later
	 * validate can try again.
	 */
	private final synchronized void configure() {

		VpnGwConfiguration vpnGwConfiguration;
		LoginLogDetails loginData;
		try {
			if (hasUserAndPassword()) {
				vpnGwConfiguration = getVpnGwConfiguration();
				if (vpnGwConfiguration != null) {
					loginData = getLoginData();
					if (loginData != null) {
						this.getUrlrSdkAdapter().setupWithGateway(this.context, vpnGwConfiguration, loginData, this.getSbmPersistenceManager().getVpnPassword(), this);
					} else {
						Logger2.warn("task configure: LoginLogDetails is null");
					}
				} else {
					Logger2.warn("task configure: VpnGwConfiguration is null");
				}
			} else {
				Logger2.info("task configure: No user and password yet");
			}
		} catch (Exception e) {
			Logger2.error("Error configure vpn mitm mitigation", e);
		}

	}

	private final void getCredentials() {
		Runnable credentialTask = new Runnable() {
			@Override
			public final void run() {
				try {
					// Rechecked when the task runs, so a task queued before credentials were
					// stored makes no API call.
					if (!MitmMitigationVpnManager.this.hasUserAndPassword()) {
						VpnData data = MitmMitigationVpnManager.this.mitmVpnRegistartionApi.getVpnData();
						Logger2.debug("Got vpn data: " + data);
						if (data != null) {
							SbmPersistenceManager persistenceManager = MitmMitigationVpnManager.this.getSbmPersistenceManager();
							persistenceManager.setVpnUser(data.getUserName());
							persistenceManager.setVpnPassword(data.getPassword());
							// With credentials now stored, this validate goes on to configure
							// while the status is still NOT_CONFIGURED.
							MitmMitigationVpnManager.this.validate("getCredentials");
						} else {
							Logger2.warn("VPN data is NULL");
							MitmMitigationVpnManager.this.scheduleValidation();
						}
					} else {
						Logger2.debug("has already credentials - not calling again");
					}
				} catch (DeviceConfigurationException e) {
					Logger2.warn("Got 403 - will try later");
					MitmMitigationVpnManager.this.scheduleValidation();
				} catch (Exception e) {
					Logger2.warnWithThrowable("Couldn't get vpn data", e);
				}

			}
		};
		Logger2.info("credentialTask mitm vpn");
		this.executeTask(credentialTask);
	}

	private final LoginLogDetails getLoginData() {

		LoginLogDetails loginData;
		try {
			LoginLogDetails.Builder builder = new LoginLogDetails.Builder();
			builder.setClientName("SBM");
			builder.setClientVersion(commonUtils.getApplicationVersion());
			builder.setClientBuild(String.valueOf(commonUtils.getApplicationVersionCode()));
			String deviceId = this.getSbmPersistenceManager().getDeviceId();
			// A missing device id is sent as "0" so the login data can still be built.
			if (deviceId == null) {
				deviceId = "0";
			}

			builder.setDeviceId(deviceId);
			loginData = builder.build();
		} catch (Exception e) {
			// A null result makes configure skip the SDK setup.
			loginData = null;
			Logger2.error("Error while getting vpn login data", e);
		}

		return loginData;
	}

	private final VpnGwConfiguration getVpnGwConfiguration() {

		VpnGwConfiguration vpnGwConfiguration;
		try {
			VpnGwConfiguration.Builder builder = new VpnGwConfiguration.Builder();
			builder.setGW(this.getSbmPersistenceManager().getVpnGw());
			builder.setPort(this.getSbmPersistenceManager().getVpnPort());
			builder.setCn(this.getSbmPersistenceManager().getVpnCn());
			builder.setFingerprint(this.getSbmPersistenceManager().getVpnFingerprint());
			builder.setUser(this.getSbmPersistenceManager().getVpnUser());
			vpnGwConfiguration = builder.build();
		} catch (Exception e) {
			vpnGwConfiguration = null;
			Logger2.error("Error while getting vpn gw data", e);
		}

		return vpnGwConfiguration;
	}

	private final boolean hasUserAndPassword() {
		String credential = this.getSbmPersistenceManager().getVpnUser();
		boolean result;
		// Both values must be non-blank; for example a stored user with a whitespace-only password
		// gives false.
		if (!StringsKt.isBlank(credential)) {
			credential = this.getSbmPersistenceManager().getVpnPassword();
			if (!StringsKt.isBlank(credential)) {
				result = true;
				return result;
			}
		}

		result = false;
		return result;
	}

	private final void notifyFailure() {
		Logger2.info("notification: Failure");
		this.onpMitmNotificationHelper.showFailure();
	}

	private final void notifyRemoval() {
		Logger2.info("notification: Removal");
		this.onpMitmNotificationHelper.showRemoval();
	}

	private final void notifySuccess() {
		Logger2.info("notification: Success");
		this.onpMitmNotificationHelper.showSuccess();
	}

	private final void reportStatus(boolean started) {
		Logger2.info("reporting VPN mitigation status: [" + started + "]");
		try {
			DeviceProperty property = new DeviceProperty(PropertiesConsts.SpecialProperties.MitmMitigationVpn.name(), started, null);
			// A true value goes through the Wi-Fi MITM manager, fetched from its Provider only on
			// this path; a false value goes straight to the detection reporter.
			if (started) {
				this.wifiMitmManagerProvider.get().reportProperties(CollectionsKt.listOf(property));
			} else {
				this.deviceInfoManager.reportDeviceProperties(CollectionsKt.listOf(property), 100, true);
			}
		} catch (Exception e) {
			Logger2.error("Error reporting MitmMitigationVpn", e);
		}

	}

	// Retries with a doubling interval, capped at the maximum retry time.
	private final synchronized void scheduleValidation() {
		// The job runs after the current delay before the delay is doubled, so successive calls
		// wait m, 2m, 4m and so on, where m is MIN_RETRY_TIME, until MAX_RETRY_TIME is reached.
		jobEnqueue.startJob("ONP_MITM_VALIDATION_JOB", retryInterval, null, null, false);
		this.retryInterval = Math.min(2L * this.retryInterval, VpnUtils.MAX_RETRY_TIME);
	}

	private final void shutdown() {
		Logger2.info("VPN mitigation is disabled");
		// The VPN is stopped only when running, but the notification is dismissed and validation
		// jobs are cancelled in every case.
		if (getStatus() == OnpVpnStatus.STARTED) {
			stop();
		}

		onpMitmNotificationHelper.dismiss();
		cancelValidationJobs();
	}

	private final synchronized void start() {

		try {
			OnpVpnStatus status = getStatus();
			Logger2.debug("task start vpn mitigation - status: [" + status + "]");
			// Status becomes STARTED only in onStartResult, so each call made before that result
			// arrives reaches the SDK again.
			if (status != OnpVpnStatus.STARTED) {
				this.getUrlrSdkAdapter().startMitigationVpn();
				Logger2.warn("START VPN MITIGATION CALLED - status: [" + status + "]");
			}
		} catch (Exception e) {
			// A throwing start is handled like a failed start result: failure notification and a
			// false report.
			this.notifyFailure();
			this.reportStatus(false);
			Logger2.error("Error start vpn mitm mitigation", e);
		}

	}

	private final synchronized void stop() {

		try {
			OnpVpnStatus status = getStatus();
			Logger2.debug("task stop vpn mitigation: - status: [" + status + "]");
			if (OnpVpnStatus.STARTED == status) {
				// Status changes before the SDK call, so a stop that throws afterwards still
				// leaves NOT_STARTED.
				updateStatus(OnpVpnStatus.NOT_STARTED);
				getUrlrSdkAdapter().stopMitigationVpn();
				notifyRemoval();
				reportStatus(false);
				Logger2.info("STOP VPN MITIGATION CALLED - status: [" + status + "]");
			} else {
				Logger2.debug("vpn mitigations already stopped");
			}
		} catch (Exception e) {
			Logger2.error("Error stop vpn mitm mitigation", e);
		}
	}

	@Override
	public String dumpLog() {
		return "Mitm VPN mitigation: " + this.isEnabled();
	}

	@Override
	public boolean isEnabled() {
		return this.getSbmPersistenceManager().isMitmVpnEnabled();
	}

	@Override
	public boolean isWorking() {
		return this.getStatus() == OnpVpnStatus.STARTED;
	}

	@Override
	public void onDisconnected(com.velrino.vpnsdk.interfaces.VpnListener.VpnType type) {

		boolean mitmDetected = this.isMitmDetected.get();
		boolean isWifi = this.networkUtils.isWifiConnected();
		Logger2.warn("Vpn Mitigation event: [onDisconnected], mitm: " + mitmDetected + ", wifi: " + isWifi);
		super.onDisconnected(type);
		// The VPN is restarted only when the last scan still shows a threat and Wi-Fi is
		// connected; otherwise the user sees the removal notice and false is reported.
		if (mitmDetected && isWifi) {
			this.start();
		} else {
			this.notifyRemoval();
			this.reportStatus(false);
		}

	}

	@Override
	public void onMitmScan(boolean mitmDetected) {

		// getAndSet stores the new result while logging the previous one, so the flag is updated
		// even when the result repeats.
		Logger2.info("On MITM scan: " + mitmDetected + ", prev: " + this.isMitmDetected.getAndSet(mitmDetected));
		if (mitmDetected) {
			OnpVpnStatus status = getStatus();
			Logger2.warn("onMitmDetection - status: [" + status + "]");
			switch (status) {
				// ONP_NOT_READY and NOT_CONFIGURED cannot start the VPN here, so only a failure
				// notice is shown and configuring is left to validate.
				case ONP_NOT_READY:
					Logger2.notice("onMitmDetection: vpn mitigation no onp");
					this.notifyFailure();
					break;
				case NOT_CONFIGURED:
					Logger2.notice("onMitmDetection: vpn mitigation is not configured");
					this.notifyFailure();
					break;
				case NOT_STARTED:
					this.start();
					break;
				case STARTED:
					Logger2.info("onMitmDetection: already started");
			}
		} else {
			// A clean scan stops the VPN; stop does nothing unless the status is STARTED.
			this.stop();
		}

	}

	@Override
	public void onRevoked() {
		super.onRevoked();
		Logger2.warn("Vpn Mitigation event: [onRevoked], mitm: " + this.isMitmDetected.get());
		this.notifyFailure();
		this.reportStatus(false);
	}

	@Override
	public void onStartResult(com.velrino.vpnsdk.interfaces.VpnListener.VpnType type, boolean started) {
		boolean mitmDetected = this.isMitmDetected.get();
		boolean isWifi = this.networkUtils.isWifiConnected();
		Logger2.warn("START VPN MITIGATION: [" + started + "], mitm: [" + mitmDetected + "], wifi: [" + isWifi + "]");
		if (started) {
			updateStatus(OnpVpnStatus.STARTED);
			this.notifySuccess();
			// A successful start ends the retry cycle by cancelling pending validation jobs and
			// resetting the delay.
			this.cancelValidationJobs();
		} else if (mitmDetected) {
			if (isWifi) {
				this.notifyFailure();
			} else {
				this.notifyRemoval();
			}
		}

		// Each result is reported, whatever the branch above.
		this.reportStatus(started);
	}

	@Override
	public void onTrustFailed() {
		super.onTrustFailed();
		Logger2.warn("Vpn Mitigation event: [onTrustFailed], mitm: " + this.isMitmDetected.get());
		this.notifyFailure();
		this.reportStatus(false);
	}

	@Override
	public synchronized void validate(String event) {

		// Disabling is handled here: shutdown stops a running VPN, dismisses the notification and
		// cancels jobs.
		if (!this.isEnabled()) {
			this.shutdown();
			return;
		}

		OnpVpnStatus status = getStatus();
		Logger2.info("validate (" + event + ") - status: [" + status + "]");
		if (OnpVpnStatus.ONP_NOT_READY == status) {
			Logger2.info("ONP is not ready yet");
		} else if (OnpVpnStatus.NOT_CONFIGURED == status) {
			if (this.hasUserAndPassword()) {
				this.configure();
			} else {
				this.getCredentials();
			}
		}

	}

	@Inject
	public MitmMitigationVpnManager(SbmPersistenceManager sbmPersistenceManager,
									UrlrSdkAdapter urlrSdkAdapter,
									Context context,
									MitmVpnRegistrationApi mitmVpnRegistartionApi,
									OnpMitmNotificationHelper onpMitmNotificationHelper,
									IJobEnqueue jobEnqueue,
									Provider<WifiMitmManager> wifiMitmManagerProvider,
									DetectionReporter deviceInfoManager,
									CommonUtils commonUtils,
									NetworkUtils networkUtils) {
		super(sbmPersistenceManager, urlrSdkAdapter);
		this.context = context;
		this.mitmVpnRegistartionApi = mitmVpnRegistartionApi;
		this.onpMitmNotificationHelper = onpMitmNotificationHelper;
		this.jobEnqueue = jobEnqueue;
		this.wifiMitmManagerProvider = wifiMitmManagerProvider;
		this.deviceInfoManager = deviceInfoManager;
		this.commonUtils = commonUtils;
		this.networkUtils = networkUtils;
		this.retryInterval = VpnUtils.MIN_RETRY_TIME;
		this.isMitmDetected = new AtomicBoolean(false);
	}

	public static final class Companion {
		private Companion() {
		}
	}

}
