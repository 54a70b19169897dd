/*
 * Wraps a native DNS and VPN engine whose configuration, state and query methods are almost all
 * declared native, with a thin Java layer around them. Either init overload stores the reader
 * exception listener and the VPN facade, passes the device API level to setSdk, and then calls a
 * native init with the ids and the ActionResolver. Three private @Keep methods, which no method in
 * this class calls, forward reader exceptions to the stored listener, broadcast a safe DNS
 * failure, and protect a socket through the facade. All three rely on init having run first.
 */
package com.velrino.vpnsdk.dns;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.IUrlReputationSdkEvents;
import com.velrino.urlrsdk.UrlReputationSdk;
import com.velrino.urlrsdk.model.ActionResolver;

import app.netutil.ContextHolder;

import vpn.ReaderExceptionListener;
import vpn.VpnServiceFacade;

@Keep
public class DnsResponder {
    @Keep
    private volatile int id;

    /**
     * Set only by the init overloads; callProtect dereferences it, so a call before init throws
     * NullPointerException.
     */
    private VpnServiceFacade vpnServiceFacade;

    /**
     * Set only by the init overloads and may stay null; onReaderException checks it before use.
     */
    private ReaderExceptionListener readerExceptionListener;

    @Keep
    private void onReaderException(int cause , String msg) {
        // Before init, or after an init given a null listener, the cause and message are dropped
        // and only an error line is logged.
        if (readerExceptionListener != null) {
            readerExceptionListener.onReaderException(cause, msg);
        } else {
            UrlReputationSdk.LogE("Responder","readerExceptionListener == null");
        }
    }

    @Keep
    private void onSafeDnsFailure() {
        // The action comes from ContextHolder, and the reason extra is always the SERVER_FAIL
        // constant's string form, whatever went wrong.
        Intent intent = new Intent(ContextHolder.getSafeDnsFailureAction());
        intent.putExtra(
                "com.velrino.vpnsdk.dns.EXTRA_REASON",
                IUrlReputationSdkEvents.SafeDnsFailure.SERVER_FAIL.toString());
        ContextHolder.sendSecureBroadcastViaAppContext(intent);
    }

    @Keep
    private boolean callProtect(int socket) {
        // Returns the facade's result for the given socket descriptor unchanged, with no handling
        // of its own.
        return vpnServiceFacade.protect(socket);
    }

    public boolean init(int webEveentId, int jobFinishedId, ActionResolver actionResolver, ReaderExceptionListener readerExceptionListener, VpnServiceFacade vpnServiceFacade, boolean urlrEnabled, boolean allowBlockPages) {
        // Both fields are assigned and setSdk runs before the native init, so the private
        // callbacks above can already use the listener and facade once the native init runs.
        this.readerExceptionListener = readerExceptionListener;
        this.vpnServiceFacade   = vpnServiceFacade;
        // Build.VERSION.SDK_INT is the running device's API level, for example 33 on Android 13.
        setSdk(Build.VERSION.SDK_INT);
        // Returns the native init's result directly; the Java side does no checks on the ids or
        // the resolver.
        return init( webEveentId,  jobFinishedId,  actionResolver,  urlrEnabled,  allowBlockPages);
    }
    private native boolean init(int webEventId, int jobFinishedId, ActionResolver actionResolver, boolean UrlrEnabled, boolean allowBlockPages);

    public boolean init(int[] ints, ActionResolver actionResolver, ReaderExceptionListener readerExceptionListener, VpnServiceFacade vpnServiceFacade) {
        this.readerExceptionListener = readerExceptionListener;
        this.vpnServiceFacade   = vpnServiceFacade;
        setSdk(Build.VERSION.SDK_INT);
        // Does the same setup as the other overload, but the ids travel as one int array to init2,
        // whose length and order this class does not check.
        return init2(ints, actionResolver);

    }


    private native boolean init2(int[] ints, ActionResolver actionResolver);

    public static native void setDataPath(String s,boolean overrideFound);
    public static native void setCustomerID(String customerID);
    
    public static native void setTelemetryProperties(String serverURL, String serverURLEE, String secretKey, int timeoutMills, String sdkVersion);

    public static native void setCountryInfo(String country, String state, String timeZone);

    public native boolean setSafeDnsPolicy(String location, String brunchID, String customerID, String secureToken, int appendHeaderID);


    public native void connected();
    public static native int  isCaptivePortal();
    public native  void connectionLost();
    public native boolean isConnected();
    public native  boolean release();
    public native boolean stop();
    public static native boolean isIPv4Available(long ip);
    public static native boolean isIPv6Available(long ip);
    public static native int getMTU();

    public static native int  getFakePoolPrefixLen();
    public static native String getFakePoolSubnetV4();
    public static native String getFakePoolSubnetV6();
    public static native void setNetwork(long network);

    public static native void setGWAddresses(String[] gwAddresses);

    public static native void setIPVersionsSupported(boolean ipV4Supported, boolean ipV6Supported, String interfaceName);

    public static native void setFakeDNSMap(String[] fakeDNSADRS, String[] realDNSADRS, boolean valueslenSameasADRS);

    public static native void setDNSServers(String[] dnsList, boolean threadSafe);

    public static native void setDownloadPages(AssetManager assets, String localizationPath, String acceptedLanguage, String netMask, String vpnGW );

    public static native void setBlockPages(AssetManager assets, String networkString, String acceptedLanguage, String pageJsVers );

    public static native boolean setBlockPagesBase64(String html, String jpgDark, String handshakeDark, String jpgLight, String handshakeLight, String dir,String errMsg);

    public static native boolean getSafeDnsStatus();

    public  static  native String getNAT64(String[] fakeDNS);

    public static native void clearDnsServers();

    public static native void setDnsServers(String[] dnsList);

    public static native String getRootCA(String accepetdLanguage);

    public static native String resetRootCA(String accepetdLanguage);
    public static native String getPrivateKey();

    public static native void setSafeDns(boolean enable);
    public static native boolean haveValidSafeDNSPolicy();
    public static native void setTrustedCAs(AssetManager assets, String localisationPath, String apkPath, String[] trustedCAs);

    /**
     * Private, so only the init overloads set it, each one just before its native init.
     */
    private native void setSdk(int sdk);
    public static native void setHasPrivateDns(boolean enable );
    public native void setStuckDetectionParams(int replayBandwithKbs, int replayMaxPackets, int replayMaxTime, boolean disabledStuckDetection);

    public static native void setPackages(int jobFinishedId[],String[] packageNames);

    public static native void setSSLWhitelist(AssetManager assets,String P12_Path,String BKS_Path,String filename);

    public static native void setUrlrTypeScan(String[] urlrType);

    public native void setSocket(int fd);

    public static native boolean setLocalizations(String page);

    public native void setAllowedTtl(int ttl);

    public static native void setOurPackageInfo(int uid, String packageName, String apkCert);

    public static native int getProxyPort();

    public static native void setPackagesShas(String[] sslWhitelist, String[] appShas);

    public static native void enableSSLInspection(boolean enable);
    public static native void setSSLInspectionApplications(int[] SSLInspectionappUids);

    public static native void setClientCertificatesArray(String[] pfxCert,String name);

    public static native void cleanCertificatesCache();
}
