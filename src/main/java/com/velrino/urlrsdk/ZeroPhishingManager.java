package com.velrino.urlrsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The zero-phishing part of the URL reputation engine: the product icon that its block pages show.
 */
public final class ZeroPhishingManager {

    private ZeroPhishingManager() {
    }

    /**
     * The drawable resource as a base64 PNG, the form the block pages embed; null when the
     * resource can't be drawn.
     */
    public static String ZPIconFromResource(Context context, int resId) {
        try {
            Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            UrlReputationSdk.LogE("ZeroPhishingManager", "ZPIconFromResource: " + e);
            return null;
        }
    }

    /** Zero-phishing runs inside the native engine, which isn't here: it doesn't start. */
    public static boolean startZP(Context context, String blockPageAsset) {
        return false;
    }

    /** Nothing runs, so nothing is stopped. */
    public static void stopZP() {
    }

    // ---- the DC's zero-phishing settings, as the VPN service (service.ServiceAidlImpl) hands them on ----
    private static volatile String blockPageTemplatePath;
    private static volatile int maxRisk = -1;
    private static volatile String[] serviceKeys = new String[0];
    private static volatile boolean antiBullying;
    private static volatile String antiBullyingListJson;

    /** The zero-phishing block page template (a file path) from the DC or the stored bundle. */
    public static void updateBlockPageFromDC(Context context, String templatePath) {
        blockPageTemplatePath = templatePath;
    }

    public static void setZPMaxRisk(int risk) {
        maxRisk = risk;
    }

    public static void setZPServiceKeys(String key1, String key2, String key3) {
        serviceKeys = new String[]{key1, key2, key3};
    }

    /** Anti-bullying on/off and its word list as a JSON array. */
    public static void setAntiBullying(boolean enabled, String listJson) {
        antiBullying = enabled;
        antiBullyingListJson = listJson;
    }
}
