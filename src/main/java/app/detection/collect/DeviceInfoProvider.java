/*
 * Implements DeviceInfo with app and JSON helpers. The app's version name is read lazily from
 * PackageManager and cached. Serialization goes through Gson, and the JSON object and array
 * factories return wrapper types. The class also gives SHA-256 hex digests and timestamp
 * formatting. The only state is the Context and the cached version string.
 */
package app.detection.collect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.gallarix.common.json.AppConfig;
import com.gallarix.common.json.JsonArrayNode;
import com.gallarix.common.scan.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import json2.JsonArrayWrapper;
import json2.JsonObjectWrapper;

public class DeviceInfoProvider implements DeviceInfo {

    public final Context context;
    public String cachedVersionName;

    @Override
    public String to_json(Object obj) {
        return new Gson().toJson(obj);
    }

    public DeviceInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getVersion() {
        // The version name is read on the first call and reused. If PackageManager gives a null
        // versionName, the field stays null and the next call reads it again.
        if (cachedVersionName == null) {
            cachedVersionName = readVersionName();
        }
        return cachedVersionName;
    }

    public final String readVersionName() {
        String versionName;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // fall back to the bundled version name
            versionName = "6.0.13.11665";
        }
        return versionName;
    }

    public String sha256_hex(String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Encodes the string as UTF-8 and passes the bytes to toHex, which digests them.
        return toHex(s.getBytes("UTF-8"));
    }

    // SHA-256 digest of the input as lowercase hex
    public String toHex(byte[] in) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(in);
        byte[] bytes = digest.digest();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 so that
            // leading zeros are kept. For example, byte 0x0A becomes 0x10A, which is "10a" and
            // then "0a". The 32 digest bytes give 64 characters.
            builder.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));
        }
        return builder.toString();

    }

    @Override
    public AppConfig newAppConfig() {
        return new JsonObjectWrapper();
    }
    @Override
    public JsonArrayNode newJsonArray() {
        return new JsonArrayWrapper();
    }


    public String formatTimestamp(long timestamp) {
        try {
            // A new formatter is made on each call, so no SimpleDateFormat instance is shared
            // between threads. The input is milliseconds since the epoch, shown in the default
            // time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            Date d = new Date(timestamp);
            return formatter.format(d);
        } catch (Exception e) {

        }
        // This line is reached only if formatting throws, so callers get null rather than an
        // exception.
        return null;
    }


}
