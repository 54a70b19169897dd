/*
 * Acts as the local hub between SDK components and registered listeners. Lifecycle callbacks such
 * as policy download, Wi-Fi connection or authorization failure are logged and turned into a
 * LocalEvent, which postEvent hands to every listener, while configuration updates go to each
 * listener's onDeviceConfigurationReceived. Registration, removal and both broadcasts all
 * synchronize on the listener set. Device removal takes a separate path: onDeviceRemoved calls
 * unregisterDevice, which under onDeviceRemovedLock marks persistence as removing and
 * unregistered, stops services and the injected components, wipes stored data and finally posts
 * DEVICE_REMOVED.
 */
package com.gallarix.core.server;

import android.content.Context;

import com.gallarix.core.app_manager.AppListManager;
import com.gallarix.core.common.logging.Logger;
import com.gallarix.core.common.prefs.PersistenceManager;
import com.gallarix.core.common.utils.ApiProxy;
import com.gallarix.core.common.utils.Utils;

import sdk.threat.engine.bluetooth.FeatureFlags;
import sdk.threat.engine.data.local.cleanup.ClearDataManager;
import sdk.threat.engine.data.remote.sync.attributes.ServerDetectedAttributesManager;
import sdk.threat.engine.data.remote.sync.samples.UploadSamplesManager;
import solleza.LogWriter;
import sdk.threat.engine.detection.wifi.WifiMitmManager;
import sdk.threat.engine.device.DetectionReporter;
import sdk.threat.engine.malware.MalwareDetection;
import sdk.threat.engine.messaging.DeviceMsgManager;
import sdk.threat.engine.messaging.EventMsgManager;
import sdk.threat.engine.messaging.RetrySendMsgManager;
import sdk.threat.engine.policy.OddApi;
import sdk.threat.engine.policy.PolicyManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class LocalServerImpl implements LocalServerService {

    protected final Context mContext;
    protected final PersistenceManager mPersistenceManager;
    protected final AppListManager mAppList;
    protected final DetectionReporter mDeviceInfoManager;
    protected final RetrySendMsgManager mRetrySendMsgManager;
    protected final EventMsgManager mEventMsgManager;
    protected final Utils mUtils;
    protected final PolicyManager mPolicyManager;
    protected final ServerDetectedAttributesManager mAttributesManager;
    protected final OddApi oddApi;
    protected final WifiMitmManager mWifiMitmManager;
    protected final LogWriter mRootDetectionManager;
    protected final DeviceMsgManager mDeviceMsgManager;
    protected final UploadSamplesManager mUploadSamplesManager;
    private final ClearDataManager mClearDataManager;
    protected final FeatureFlags mBlueBorneHandler;
    protected final MalwareDetection malwareDetection;

    /**
     * Only stores the injected collaborators; nothing is started, registered or resolved here.
     */
    @Inject
    public LocalServerImpl(Context context,
                           PersistenceManager persistenceManager,
                           AppListManager appList,
                           DetectionReporter deviceInfoManager,
                           RetrySendMsgManager retrySendMsgManager,
                           EventMsgManager eventMsgManager,
                           Utils utils,
                           PolicyManager policyManager,
                           ServerDetectedAttributesManager attributesManager,
                           OddApi oddApi,
                           WifiMitmManager wifiMitmManager,
                           LogWriter rootDetectionManager,
                           DeviceMsgManager deviceMsgManager,
                           UploadSamplesManager uploadSamplesManager,
                           ClearDataManager clearDataManager,
                           FeatureFlags blueBorneHandler,
                           MalwareDetection malwareDetection) {
        mContext = context;
        mPersistenceManager = persistenceManager;
        mAppList = appList;
        mDeviceInfoManager = deviceInfoManager;
        mRetrySendMsgManager = retrySendMsgManager;
        mEventMsgManager = eventMsgManager;
        mUtils = utils;
        mPolicyManager = policyManager;
        mAttributesManager = attributesManager;
        this.oddApi = oddApi;
        mWifiMitmManager = wifiMitmManager;
        mRootDetectionManager = rootDetectionManager;
        mDeviceMsgManager = deviceMsgManager;
        mUploadSamplesManager = uploadSamplesManager;
        mClearDataManager = clearDataManager;
        mBlueBorneHandler = blueBorneHandler;
        this.malwareDetection = malwareDetection;
    }

    /**
     * Kept apart from the listeners monitor, so a removal in progress blocks only other removals,
     * not registration or event delivery, until its final postEvent.
     */
    private final Object onDeviceRemovedLock = new Object();
    /**
     * Being a HashSet, adding the same listener twice keeps one entry, and broadcasts reach
     * listeners in no defined order; every access synchronizes on this set itself.
     */
    private final Set<LocalServerListener> listeners = new HashSet<>();

    @Override
    public void addListener(LocalServerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void disableComponents() {
        // Connectivity listeners are unregistered first, then each component is stopped, and the
        // app list is also released. malwareDetection and mClearDataManager are not touched here,
        // so calling this method alone leaves them as they are.
        ApiProxy.unregisterConnectivityListeners(mContext, mUtils);

        mAppList.stop();
        mAppList.release();
        mDeviceInfoManager.stop();
        mRootDetectionManager.stop();
        mRetrySendMsgManager.stop();
        mEventMsgManager.stop();
        mDeviceMsgManager.stop();
        mPolicyManager.stop();
        oddApi.stop();
        mAttributesManager.stop();
        mWifiMitmManager.stop();
        mUploadSamplesManager.stop();
        // This handler has no stop call here; it is switched off through setEnabled(false).
        mBlueBorneHandler.setEnabled(false);
    }

    @Override
    public boolean isClientTooOld() {
        // Always false, so callers never take a too-old-client branch from this implementation.
        return false;    }

    @Override
    public boolean isLightMode() {
        // Always false, so this implementation never reports light mode.
        return false;
    }

    @Override
    public void logEvent(String s, String s1) {
        // The arguments are discarded; nothing is logged or passed to listeners.
        return;
    }

    @Override
    public void onAppActivated() {
        // No-op
    }

    @Override
    public void onAuthorizationFailed() {
        Logger.info("onAuthorizationFailed");
        postEvent(LocalEvent.AUTHORIZATION_FAILED);
    }

    @Override
    public void onClientUpgrade() {
        // Unlike the neighbouring callbacks, this one posts its event without a log line.
        postEvent(LocalEvent.CLIENT_UPGRADE);
    }

    @Override
    public void onConnectedToWifi() {
        Logger.info("onConnectedToWifi");
        postEvent(LocalEvent.CONNECTED_TO_WIFI);
    }

    @Override
    public void onDeviceClientTooOld() {
        // No-op
    }

    @Override
    public void onDeviceConfigurationFailed() {
        Logger.warn("onDeviceConfigurationFailed");
        postEvent(LocalEvent.DEVICE_CONFIGURATION_FAILED);
    }

    @Override
    public void onDeviceConfigurationReceived(boolean policyChanged, HashSet<String> userCommands) {
        // The same userCommands set is passed to each listener in turn. An exception from one
        // listener is logged and the loop continues, so the others still receive the
        // configuration.
        synchronized (listeners) {
            for (LocalServerListener listener : listeners) {
                try {
                    listener.onDeviceConfigurationReceived(policyChanged, userCommands);
                } catch (Exception e) {
                    Logger.error("Failed to invoke listener", e);
                }
            }
        }
    }

    @Override
    public void onDeviceRemoved() {
        // Delegates to unregisterDevice, which is protected, so a subclass can change the
        // teardown.
        unregisterDevice();
    }

    @Override
    public void onDexLoaded() {
        Logger.info("onDexLoaded");
        postEvent(LocalEvent.DEX_LOADED);
    }

    @Override
    public void onPolicyDownloadFailed() {
        Logger.info("onPolicyDownloadFailed");
        postEvent(LocalEvent.POLICY_DOWNLOAD_FAILED);
    }

    @Override
    public void onPolicyDownloaded() {
        Logger.info("onPolicyDownloaded");
        postEvent(LocalEvent.POLICY_DOWNLOADED);
    }

    @Override
    public void postEvent(LocalEvent event) {
        // Delivery holds the set's monitor, so listeners run one after another on the caller's
        // thread. An addListener or removeListener from another thread waits until the broadcast
        // ends.
        synchronized (listeners) {
            for (LocalServerListener listener : listeners) {
                try {
                    listener.onEvent(event);
                } catch (Exception e) {
                    Logger.error("Failed to invoke listener", e);
                }
            }
        }
    }

    @Override
    public void removeListener(LocalServerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs the teardown at most once per removal. The lock serializes concurrent calls, and the
     * isDeviceRemoved check makes a later call return without stopping anything or posting
     * DEVICE_REMOVED again, as long as persistence reports the device removed.
     */
    protected void unregisterDevice() {
        Logger.info("Stopping SDK functionality");
        synchronized (onDeviceRemovedLock) {
            if (!mPersistenceManager.isDeviceRemoved()) {
                // The removing and unregistered flags are written before any service stops or
                // content is cleared.
                mPersistenceManager.setRemoving(true);
                mPersistenceManager.setRegistered(false);

                mUtils.stopAllServices();
                disableComponents();

                // Message queues are reset only after disableComponents has stopped their
                // managers.
                mRetrySendMsgManager.reset();
                mEventMsgManager.reset();

                mDeviceInfoManager.clear();
                mClearDataManager.clear();
                // disableComponents does not stop malware detection, so it is stopped explicitly
                // here.
                malwareDetection.stop();

                // A failed clearContent is only logged. save still runs and DEVICE_REMOVED is
                // still posted, so listeners learn of the removal even if stored content remains.
                try {
                    mPersistenceManager.clearContent();
                } catch (IOException e) {
                    Logger.error("Unable to clear content");
                }
                mPersistenceManager.save();
                // Posted while onDeviceRemovedLock is still held; postEvent then also takes the
                // listeners monitor.
                postEvent(LocalEvent.DEVICE_REMOVED);
            }
        }
    }

}
