package com.velrino.vpnsdk.dns;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The VPN SDK service's binder interface (service.ServiceAidlImpl implements its Stub), in the form
 * the aidl tool generates, with the members the service uses.
 */
public interface IServiceAidl extends IInterface {
    String DESCRIPTOR = "com.velrino.vpnsdk.dns.IServiceAidl";

    abstract class Stub extends Binder implements IServiceAidl {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceAidl asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IServiceAidl ? (IServiceAidl) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void userDisableDownload(String url, String filename) throws RemoteException;
    void cleanXDR(boolean cleanXdrEvents) throws RemoteException;
    long getUrlrBlocksCount(long urlrId) throws RemoteException;
    void cleanCertificatesCache() throws RemoteException;
    void appExclusionsAdd(String packageName) throws RemoteException;
    int getSaseVendorPort(String vendor) throws RemoteException;
    void setCertificateCommonName(String name) throws RemoteException;
    void setCustomSafeDns(String fileName) throws RemoteException;
    boolean setBlockPages(String pathPage, String pathPageIgn, String pathPageDwn, String pathPageZeroPhishingTemplate, String pathTeBlock, String pathTeFail, String pathTeProgress, String pathTeApproved) throws RemoteException;
    void setNotificationConfig(int id, String channel) throws RemoteException;
    String getDownloadInfo(String md5hash) throws RemoteException;
    void setSSLInspectionApps(List<String> apps) throws RemoteException;
    boolean getXDRInfo(String md5) throws RemoteException;
    String getReputationInfo(String md5) throws RemoteException;
    int getWgLocalPort() throws RemoteException;
    void initFS() throws RemoteException;
    boolean isEnabledXDR() throws RemoteException;
    void setFileLoggerEnable(boolean debug) throws RemoteException;
    void appExclusionsClear() throws RemoteException;
    void toggleDebugLogs(boolean turnOn, long timeout) throws RemoteException;
    void deleteDownloadInfo(String md5hash) throws RemoteException;
    void setIntermediateCAAndKey(String certificate,String private_key) throws RemoteException;
    int getProxyPort() throws RemoteException;
    void setQuietPeriod(long period) throws RemoteException;
    int exportAllTEDownloads(String dir) throws RemoteException;
    boolean setLocalizations() throws RemoteException;
    void appExclusionsDel(String packageName) throws RemoteException;
    void deleteUrlrBlocks(long urlrId) throws RemoteException;
    boolean isDebugLogsOn() throws RemoteException;
    void setCustomerID(String customerID) throws RemoteException;
    void enableXDR(boolean enabled) throws RemoteException;
    void setONPPolicy(String fileName) throws RemoteException;
    void enableSSLInspection(boolean turnOn) throws RemoteException;
    String getVersionName() throws RemoteException;
    String getRootCA(String rootCaName) throws RemoteException;
    boolean isStarted() throws RemoteException;
    boolean isNativeLoaded() throws RemoteException;
    void setCloudInfraInfo(String url, String api_key, String customer_id, String tenant_id) throws RemoteException;
    void setPackagesShas(List<String> packages, List<String> shas) throws RemoteException;
    String getUrlrBlocks(long urlrId) throws RemoteException;
    void setCountryInfo(String country, String mcc, String mnc) throws RemoteException;
    String scanFile(String fileName) throws RemoteException;
    void setLastCheckTime(long sec) throws RemoteException;
    void setONPSettings(String fileName) throws RemoteException;
    boolean isUserAllowedDownload(String url, String md5) throws RemoteException;
    String scanUri(Uri uri) throws RemoteException;
    String getFileReputationInfo(String filename, String md5hash) throws RemoteException;
    String resetRootCA(String rootCaName) throws RemoteException;
    String getReputationStats(String key, String url) throws RemoteException;
    String signCSR(String csr) throws RemoteException;
    void deleteInspections(long id) throws RemoteException;
    void setStuckDetectionParams(boolean enabled, int counter, int sec, int cell_length) throws RemoteException;
    boolean setYaraRules(String rules) throws RemoteException;
    long getInspectionsCount(long id) throws RemoteException;
    String getUrlrBlockByID(long urlrId) throws RemoteException;
    int getSaseStatus(String vendor) throws RemoteException;
    void userAllowedDownload(String url, String md5) throws RemoteException;
    boolean setBlockingPagesFromAWS() throws RemoteException;
}
