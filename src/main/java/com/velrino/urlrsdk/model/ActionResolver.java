/*
 * Declares the callbacks an implementer must supply: verdicts for domains and URLs, notices about
 * downloads, suspected interception, loopback and dropped connections, and lookups from a
 * connection to a uid and from a uid to a package name. The interface holds no state and no
 * default behaviour, so every result comes from the implementer.
 */
package com.velrino.urlrsdk.model;

import androidx.annotation.Keep;

import java.net.InetSocketAddress;
import java.util.ArrayList;

@Keep
public interface ActionResolver {
    @Keep
    DomainAction getActionForDomain(String identifier, ArrayList<String> whiteList, int captivePortal, boolean isMobileNetwork);

    @Keep
    String getActionForURL(String resource, String identifier, String ipAddress, String country, boolean isMobileNetwork, int captivePortal);

    @Keep
    void downloadTEStart(String urlFileName);

    @Keep
    void downloadTEFileReady(String urlFileName);

    @Keep
    void downloadTEStop(String filePath);

    @Keep
    void loopbackDetected();

    @Keep
    void onMimSuspicion(String hostName, int type, String extraMessage, int methodFlag);

    @Keep
    String suspiciousDownload(String url, String location, String locationType,
                              ArrayList<String> exceptions, int bytesDownloaded);

    @Keep
    boolean downloadCRL(final String sslDomain, final String id);

    @Keep
    void downloadAndTEFile(String appSha256, String url, String filePath,
                               String[] headerNames, String[] headerValues,
                               String[] postParametersStr,
                               int postDataSize,
                               boolean byPost);

    @Keep
    void downloadAndScanFile(String appSha256, String url, String filePath,
                               String[] headerNames, String[] headerValues,
                               String[] postParametersStr,
                               int postDataSize,
                               boolean byPost);

    @Keep
    void onConnectionDropped(String resource, String id, boolean forceDrop, int captivePortalVerdict);

    @Keep
    String getSSLBlockedPage(String host, int contentLength);

    /**
     * Takes the local port plus both endpoints of a connection and returns an int uid, the same
     * kind of value getPackageName accepts.
     */
    @Keep
    int getUID(int localPort, InetSocketAddress destAddress, InetSocketAddress srcAddress);

    @Keep
    @SuppressWarnings("unused")
    String getPackageName(int uid);

    @Keep
    void blockEvent(String what, long why);
}
