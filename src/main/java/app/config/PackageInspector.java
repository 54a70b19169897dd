/*
 * Answers questions about installed packages and APK archive files through one PackageManager:
 * signing certificates and their hex digests, labels, version strings, install and update times,
 * and the installer. Failed lookups are logged and turned into fallback values rather than thrown.
 * These are an empty certificate list, "unknown", "NA", 0 or null, so callers must check for them.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.log.AppLogger;
import app.log.LogCategory;

public class PackageInspector {
    public final PackageManager packageManager;

    public PackageInspector(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * The algorithm name goes to MessageDigest.getInstance, so "SHA-256" yields 64 hex characters
     * and an unknown name throws NoSuchAlgorithmException; the digest covers the certificate's
     * full encoded form.
     */
    public String certificateFingerprint(Certificate cert, String algorithm) throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest instance = MessageDigest.getInstance(algorithm);
        byte[] digest = instance.digest(cert.getEncoded());
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Adding 256 makes every byte a three-digit hex value whose leading 1 is then dropped,
            // so 0x0A becomes "10a", then "0a", and finally "0A" after the upper-casing below.
            String hexString = Integer.toString((b & 255) + 256, 16);
            String substring = hexString.substring(1);
            if (substring.length() == 1) {
                sb.append("0");
            }
            sb.append(substring);
        }
        return sb.toString().toUpperCase();
    }

    @SuppressLint("PackageManagerGetSignatures")
    public List<Certificate> getCertificates(ApplicationInfo application, boolean isFromDownloadsFolder) {
        Signature[] signatureArr;
        List<Certificate> certs = new ArrayList<>();
        try {
            // Archive files are read by path from publicSourceDir and installed apps by package
            // name; an archive that cannot be parsed yields null signatures and so an empty list.
            if (isFromDownloadsFolder) {
                PackageInfo archiveInfo = this.packageManager.getPackageArchiveInfo(application.publicSourceDir, PackageManager.GET_SIGNATURES);
                signatureArr = archiveInfo != null ? archiveInfo.signatures : null;
            } else {
                signatureArr = this.packageManager.getPackageInfo(application.packageName, PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatureArr != null) {
                int length = signatureArr.length;
                for (int i = 0; i < length; i++) {
                    Signature signature = signatureArr[i];
                    byte[] byteArray = signature.toByteArray();
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
                    CertificateFactory certificateFactory = null;
                    try {
                        // Each signature is parsed as X.509 on its own, so a failure on one
                        // signature is logged and the loop goes on with the next.
                        certificateFactory = CertificateFactory.getInstance("X509");
                    } catch (CertificateException e) {
                        AppLogger.debugWithThrowable(LogCategory.APP_LIST, "could not obtain certificate fingerprint for app: " + application.packageName, e);
                    }
                    if (certificateFactory != null) {
                        try {
                            Collection<? extends Certificate> generateCertificates = certificateFactory.generateCertificates(byteArrayInputStream);
                            certs.addAll(generateCertificates);
                        } catch (CertificateException e2) {
                            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "could not obtain certificate fingerpring for app: " + application.packageName, e2);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e3) {
            // An unknown package name aborts before any signature is read, so the list comes back
            // empty.
            AppLogger.debugWithThrowable(LogCategory.APP_LIST, "could not obtain certificate fingerpring for app: " + application.packageName, e3);
        }
        return certs;
    }

    /**
     * Joins name and code with a slash; for example, "2.1.0" and 210 give "2.1.0/210", and a null
     * name prints as "null".
     */
    public final String formatVersion(String str, int i) {
        return str + "/" + i;
    }

    /**
     * Returns null for a package that is not installed, which isInstalled relies on.
     */
    public ApplicationInfo getApplicationInfo(String packageName) {
        try {
            return this.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException err) {
            AppLogger.warn(LogCategory.APPLICATION, "Package not found: " + packageName);
            return null;
        }
    }

    public String getAppLabel(ApplicationInfo packageInfo) {
        CharSequence applicationLabel = this.packageManager.getApplicationLabel(packageInfo);
        if (applicationLabel == null) {
            return "unknown";
        }
        return applicationLabel.toString();
    }

    public String getArchiveLabel(String sourceDir) {
        PackageInfo packageArchiveInfo = this.packageManager.getPackageArchiveInfo(sourceDir, 0);
        if (packageArchiveInfo == null || packageArchiveInfo.applicationInfo == null) {
            return "unknown";
        }

        ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
        // Pointing both source paths at the archive lets loadLabel resolve the label from that
        // file's resources, since the package is not installed.
        applicationInfo.sourceDir = sourceDir;
        applicationInfo.publicSourceDir = sourceDir;

        CharSequence loadedLabel = applicationInfo.loadLabel(this.packageManager);
        String label = loadedLabel != null ? loadedLabel.toString() : null;
        if (label == null) {
            label = "unknown";
        }
        return label;
    }

    public String getArchiveVersion(String packageLocation, String packageName) {
        try {
            PackageInfo packageArchiveInfo = this.packageManager.getPackageArchiveInfo(packageLocation, 0);
            // An unreadable archive makes getPackageArchiveInfo return null and the field access
            // throw, which the catch below turns into "NA".
            return formatVersion(packageArchiveInfo.versionName, packageArchiveInfo.versionCode);
        } catch (Exception err) {
            AppLogger.warn(LogCategory.APP_LIST, "Unable to read package name for " + packageName);
            return "NA";
        }
    }

    public long getFirstInstallTime(String packageName) {
        try {
            // Milliseconds since the epoch, as PackageManager reports; 0 stands for a package that
            // is not installed.
            return this.packageManager.getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException err) {
            LogCategory logCategory = LogCategory.LEGACY;
            return 0;
        }
    }

    public String getInstallerPackage(String packageName) {
        try {
            // Any exception, including the one thrown for an unknown package, yields null, as does
            // a package with no recorded installer.
            return this.packageManager.getInstallerPackageName(packageName);
        } catch (Exception err) {
            AppLogger.warnWithThrowable(LogCategory.APP_LIST, "Failed to get installer", err);
            return null;
        }
    }

    public long getLastUpdateTime(String packageName) {
        try {
            return this.packageManager.getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException err) {
            AppLogger.warn(LogCategory.APP_LIST, "Package not found, setting default update time");
            return 0;
        }
    }

    /**
     * Same "name/code" form as getArchiveVersion, but for an installed package; any failure gives
     * "NA".
     */
    public String getVersionString(String packageName) {
        try {
            PackageInfo packageInfo = this.packageManager.getPackageInfo(packageName, 0);
            return this.formatVersion(packageInfo.versionName, packageInfo.versionCode);
        } catch (Exception e) {
            AppLogger.warn(LogCategory.APP_LIST, "Unable to read package name for package: " + packageName);
            return "NA";
        }
    }

    public boolean isInstalled(String packageName) {
        return getApplicationInfo(packageName) != null;
    }
}
