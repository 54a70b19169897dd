/*
 * Copies assets out of the APK into the file system. copyAssetFolder walks an asset path
 * recursively and creates directories for non-empty listings. It treats each leaf as a
 * gzip-compressed asset that copyAssetZip decompresses to the matching target path. copyAssetFile
 * copies one asset byte for byte. Every method reports success as a boolean and logs failures
 * instead of throwing.
 */
package app.netutil;

import android.content.res.AssetManager;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class AssetCopier {
    public static boolean copyAssetFolder(String logTag, AssetManager assetManager,
                                          String fromAssetPath, String toPath) {
        boolean res;
        try {
            String[] files = assetManager.list(fromAssetPath);
            // An asset path whose listing is empty or null is treated as a file and handed to
            // copyAssetZip.
            if (files != null && files.length != 0) {
                res = true;
                new File(toPath).mkdirs();
                for (String file : files) {
                    // The &= keeps copying the remaining entries after a failure; the result is
                    // true only if every child succeeded.
                    res &= copyAssetFolder(logTag, assetManager,
                            fromAssetPath + File.separator + file,
                            toPath + File.separator + file);
                }
            } else {
                res = copyAssetZip(logTag, assetManager, fromAssetPath, toPath);
            }
        } catch (Exception e) {
            UrlReputationSdk.LogE(logTag, "copyAssetFolder: <" + fromAssetPath + "> " + e.toString());
            res = false;
        }
        return res;
    }

    public static boolean copyAssetZip(String logTag, AssetManager assetManager,
                                       String fromAssetPath, String toPath) {
        boolean res = false;
        InputStream is = null;
        OutputStream os = null;
        GZIPInputStream zi = null;

        try {
            File df = new File(toPath);
            // The target file is created first; an existing file is kept and then overwritten by
            // the stream.
            df.createNewFile();

            is = assetManager.open(fromAssetPath);
            os = new FileOutputStream(toPath);
            // The gzip stream reads the asset through a 1024-byte buffer, so the written file
            // holds the decompressed content.
            zi = new GZIPInputStream(is, 1024);

            FileUtils.copyStream(zi, os);

            os.flush();
            res = true;
        } catch (Throwable e) {
            UrlReputationSdk.LogE(logTag, "copyAssetZip: <" + fromAssetPath + "> " + e.toString());
        } finally {
            // Streams are closed in finally, so they are released whether the copy succeeded or
            // threw.
            FileUtils.closeQuietly(os);
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(zi);
        }

        return res;
    }

    public static boolean copyAssetFile(String logTag, AssetManager assetManager,
                                        String fromAssetPath, String toPath) {
        boolean res = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            File df = new File(toPath);
            df.createNewFile();

            in = assetManager.open(fromAssetPath);
            out = new FileOutputStream(toPath);

            FileUtils.copyStream(in, out);

            out.flush();
            res = true;
        } catch (Throwable e) {
            UrlReputationSdk.LogE(logTag, "copyAssetPlain: <" + fromAssetPath + "> " + e.toString());
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
        }

        return res;
    }
}
