/*
 * Loads application icons, labels and info through PackageManager: for installed packages by name
 * or ApplicationInfo, and for APK files by path. Every loaded icon passes through
 * validateAppIconOrDefault, which swaps an icon larger than 2000 pixels on a side, or one that
 * runs out of memory, for the system default icon. Lookup failures are logged and turned into a
 * default icon or null instead of being thrown.
 */
package com.gallarix.core.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.gallarix.core.common.logging.Logger2;

import java.io.File;

import javax.inject.Inject;

public class AppUtils {

    private Context context;
    private PackageManager packageManager;

    @Inject
    public AppUtils(Context context, PackageManager packageManager) {
        this.context = context;
        this.packageManager = packageManager;
    }

    /**
     * The argument is returned unchanged if the system default cannot be loaded; callers that pass
     * null get null back, while validateAppIconOrDefault keeps its original icon.
     */
    private Drawable getDefaultApplicationIcon(Drawable drawable) {
        try {
            drawable = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
        } catch (Exception e) {
            // ignore
        }
        return drawable;
    }

    /**
     * Returns null when the resource id cannot be loaded, for example an id of 0.
     */
    private Drawable getIconByResource(int iconResId) {
        try {
            return ContextCompat.getDrawable(context, iconResId);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * A null drawable throws NullPointerException here; only OutOfMemoryError is caught, so it
     * reaches the caller's catch block.
     */
    private Drawable validateAppIconOrDefault(Drawable drawable) {
        try{
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();

            Logger2.debug("Drawable dimension :", intrinsicWidth ,"-",intrinsicHeight);
            // Example: a 2048 x 512 icon is replaced, while a 2000 x 2000 icon is kept, since only
            // sizes above 2000 count.
            if (intrinsicWidth> 2000 || intrinsicHeight > 2000) {
                Logger2.debug("Drawable dimension is too big, we will get the default icon instead:", intrinsicWidth, "-", intrinsicHeight);
                drawable = getDefaultApplicationIcon(drawable);
            }
        }catch (OutOfMemoryError e) {
            Logger2.warnWithException("Out of memory when getting application icon", e);
            drawable = getDefaultApplicationIcon(drawable);
        }

        return drawable;
    }

    public Drawable getApkIcon(String path) {
        Drawable drawable;
        try {
            path = new File(path).getAbsolutePath();
            // getPackageArchiveInfo returns null for a file it cannot parse; the next line then
            // throws, and the catch gives the default icon.
            PackageInfo info = packageManager.getPackageArchiveInfo(path, 0);
            // Pointing both source paths at the archive lets loadIcon read the icon from the APK's
            // own resources, since the package is not installed.
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            drawable = validateAppIconOrDefault(info.applicationInfo.loadIcon(packageManager));
        } catch (Exception e) {
            Logger2.warnWithException("Failed to get application icon(3)", e);
            drawable = getDefaultApplicationIcon(null);
        }

        return drawable;
    }


    public ApplicationInfo getAppInfo(String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            return info;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.warn("Package not found: " + packageName);
            return null;
        }
    }

    public Drawable getApplicationIcon(String packageName, int defaultIconResId) {
        Drawable drawable;
        // try to issue default icon:
        if (TextUtils.isEmpty(packageName)) {
            return getIconByResource(defaultIconResId);
        }

        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            drawable = validateAppIconOrDefault(packageManager.getApplicationIcon(info));
        } catch (Exception e) {
            Logger2.warnWithException("Failed to get application icon(1)", e);
            drawable = getIconByResource(defaultIconResId);
        }

        return drawable;
    }

    public String getApplicationName(String pkgName){
        String appName = null;
        try {
            ApplicationInfo appInfo = getAppInfo(pkgName);
            // The cast fails for a label that is not a String; that and any other exception,
            // including one from a missing package, leave the result null.
            appName = (String) packageManager.getApplicationLabel(appInfo);
        } catch (Exception e) {
            Logger2.warn("Cannot find app name for " + pkgName);
        }

        return appName;
    }


    public boolean isAppInstalled(String packageName) {
        // True only if getAppInfo finds the package; NameNotFoundException gives false.
        ApplicationInfo info = getAppInfo(packageName);
        if (info != null) {
            return true;
        }
        return false;
    }

    public Drawable getApplicationIcon(ApplicationInfo appInfo) {
        Drawable drawable;
        try {
            drawable = validateAppIconOrDefault(packageManager.getApplicationIcon(appInfo));
        } catch (Exception e) {
            Logger2.warnWithException("Failed to get application icon(2)", e);
            // Falls back to the system default icon, not to a caller-supplied resource as the
            // overload that takes a package name does.
            drawable = getDefaultApplicationIcon(null);
        }

        return drawable;
    }
}
