package service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.Policy;
import com.velrino.vpnsdk.dns.TrafficInterceptorManager;

import java.util.ArrayList;

/**
 * Helper methods to invoke the VPN service.
 *
 * The methods in this class send action intents to the {@link TrafficInterceptorManager} service.
 */
public class VpnServiceLauncher {

    /**
     * The tag used for logging SASE issues.
     */
    public static String getSaseTag() {
        return "AppSideService_SASE";
    }

    /**
     * The tag used for logging WireGuard issues.
     */
    public static String getWgTag() {
        return "AppSideService_WIREGUARD";
    }

    /**
     * The VPN service intent.
     *
     * @param context A context.
     * @return An intent of the Vpn service.
     */
    public static Intent newServiceIntent(Context context) {
        return new Intent(context, TrafficInterceptorManager.class);
    }

    /**
     * Returns false both when the start call returns null and when it throws. Any Throwable is
     * caught and logged with the intent's action, so callers never see an exception from a start
     * attempt.
     */
    public static boolean startServiceSafely(Context context, Intent intent) {
        try {
            return startServiceCompat(context, intent) != null;
        } catch (Throwable exception) {
            UrlReputationSdk.LogE("AppSideService", "startService(" + intent.getAction() + "): " + exception);
        }

        return false;
    }

    /**
     * On Android 8 and later, startService throws IllegalStateException while the app is in the
     * background. The fallback then starts it as a foreground service, and the service must call
     * startForeground soon or the platform stops it.
     */
    public static ComponentName startServiceCompat(Context context, Intent intent) {
        try {
            // try starting the service without startForegroundService() first
            return context.startService(intent);
        } catch (IllegalStateException e) {
            // need to start as foreground service
            return context.startForegroundService(intent);
        }
    }

    /**
     * Instructs the SDK to connect to VPN.
     *
     * @param context A context.
     * @return {@code true} if the service can start; {@code false} otherwise.
     */
    public static boolean connectVpn(Context context) {
        // The action string is built from the package name, so it must match what the service
        // itself computes in the same package.
        String action = ServiceActions.getConnectAction(context);
        Intent intent = newServiceIntent(context).setAction(action);

        return startServiceSafely(context, intent);
    }

    /**
     * Instructs the SDK to disconnect VPN.
     *
     * @param context A context.
     * @return {@code true} if the service can start; {@code false} otherwise.
     */
    public static boolean disconnectVpn(Context context) {
        String action = ServiceActions.getDisconnectAction(context);
        Intent intent = newServiceIntent(context).setAction(action);

        return startServiceSafely(context, intent);
    }

    /**
     * Instructs the SDK to restart VPN.
     *
     * @param context A context.
     * @return {@code true} if the service can start; {@code false} otherwise.
     */
    public static boolean restartService(Context context) {
        String action = ServiceActions.getRestartAction(context);
        Intent intent = newServiceIntent(context).setAction(action);

        return startServiceSafely(context, intent);
    }

    /**
     * Enables SASE.
     *
     * @param context    A context.
     * @param vpnConfig  Vpn configuration.
     */
    public static void startSase(Context context, Policy.VendorConfig vpnConfig) {
        // The log gets the serialize(true) form; only the serialize(false) form below travels in
        // the extra.
        UrlReputationSdk.LogV(getSaseTag(), "AppSideService.SASEStart " + vpnConfig.serialize(true));

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getStartSaseAction(context));

        intent.putExtra("vendor", vpnConfig.serialize(false));
        startServiceSafely(context, intent);
    }

    /**
     * Disables SASE.
     *
     * @param context  A context.
     * @param vendorId Vendor id.
     */
    public static void stopSase(Context context, String vendorId) {
        UrlReputationSdk.LogV(getSaseTag(), "AppSideService.SASEStop");

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getStopSaseAction(context));

        // The extra key "SASE_VENDORID" is shared with the service side; renaming it on one side
        // only breaks the lookup.
        intent.putExtra("SASE_VENDORID", vendorId);

        startServiceSafely(context, intent);
    }

    /**
     * Gets SASE status.
     *
     * @param context  A context.
     * @param vendorId Vendor id.
     */
    public static void getSaseStatus(Context context, String vendorId) {
       UrlReputationSdk. LogV(getSaseTag(), "AppSideService.SASEGetStatus");

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getSaseStatusResultAction(context));

        intent.putExtra("SASE_VENDORID", vendorId);
        startServiceSafely(context, intent);
    }

    /**
     * This is static, so it is shared by every caller in the process. Null means nothing has been
     * sent yet, so the next rules are always sent.
     */
    public static String lastProxyRules;

    /**
     * Clears the last set proxy rules.
     */
    public static void clearProxyRules() {
        // Forces the next setSaseProxyRules call to send, even if its rules equal the last ones.
        lastProxyRules = null;
    }

    /**
     * Sends proxy rules to the service, unless they equal the last rules sent.
     *
     * @param context    A context.
     * @param proxyRules Proxy rules.
     */
    public static void setSaseProxyRules(Context context, String proxyRules) {
        // do not send same proxy rules to the service repeatedly:
        if (proxyRules.equalsIgnoreCase(lastProxyRules))
            return;

        // Recorded before sending, so rules whose start fails still count as sent. Only
        // clearProxyRules or different rules cause another send.
        lastProxyRules = proxyRules;

        UrlReputationSdk.LogV(getSaseTag(), "AppSideService.SASESetProxyRules");

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getSetupProxyRulesAction(context));

        intent.putExtra("proxy_rules", TextUtils.isEmpty(proxyRules) ? "" : proxyRules);

        startServiceSafely(context, intent);
    }

    /**
     * Starts the WG tunnel.
     *
     * @param context A context.
     */
    public static void startWg(Context context) {
        UrlReputationSdk.LogI(getWgTag(), "AppSideService.startWG");

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getStartWgAction(context));

        startServiceSafely(context, intent);
    }

    /**
     * Stops the WG tunnel.
     *
     * @param context A context.
     */
    public static void stopWg(Context context) {
        UrlReputationSdk.LogI(getWgTag(), "AppSideService.stopWG");

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getStopWgAction(context));

        startServiceSafely(context, intent);
    }

    /**
     * Gets WG status.
     *
     * @param context  A context.
     */
    public static void getWgStatus(Context context) {
        UrlReputationSdk. LogI(getWgTag(), "AppSideService.getWGStatus");

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getWgStatusAction(context));

        startServiceSafely(context, intent);
    }

    /**
     * Sets WG configuration.
     *
     * @param context Context.
     * @param wgConfig WG configuration.
     */
    public static void setupWg(Context context, String wgConfig, ArrayList<String> steeringFqdnList) {
        UrlReputationSdk.LogI(getWgTag(), "AppSideService.setupWG");

        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getSetupWgAction(context));
        intent.putExtra("configuration", wgConfig);
        // Travels as a string ArrayList extra under "steeringFQDN", next to the configuration
        // string.
        intent.putStringArrayListExtra("steeringFQDN", steeringFqdnList);

        startServiceSafely(context, intent);
    }

    /**
     * Gets SafeDNS status.
     *
     * @param context Context.
     */
    public static void getSafeDnsStatus(Context context) {
        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getSafeDnsStatusAction(context));

        startServiceSafely(context, intent);
    }

    /**
     * Sets SafeDNS on/off.
     *
     * @param context Context.
     * @param enable enable/disable value.
     */
    public static void setSafeDns(Context context, boolean enable) {
        Intent intent = newServiceIntent(context);
        intent.setAction(ServiceActions.getSetSafeDnsAction(context));
        // The service reads this boolean under this fully qualified key; both sides must use the
        // same string.
        intent.putExtra("com.velrino.vpnsdk.dns.EXTRA_ON", enable);

        startServiceSafely(context, intent);
    }
}
