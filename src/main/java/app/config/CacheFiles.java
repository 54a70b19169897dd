package app.config;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.log.AppLogger;
import app.log.LogCategory;

/**
 * Files live in the app cache directory, named "<prefix>-<cacheId>.cache", where the id is a
 * random UUID.
 */
public class CacheFiles {

    public final Context context;

    public CacheFiles(Context context) {
        this.context = context;
    }

    /**
     * 24hours
     */
    private static final long CACHE_EXPIRATION_TIME_MILLIS = TimeUnit.HOURS.toMillis(24);

    /**
     * Deletes from cache directory all files older than 24 hours.
     */
    public final void deleteStaleCacheFiles() {
        File cacheDir = context.getCacheDir();
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory cannot be listed; in that case nothing is
        // deleted.
        if (files != null) {
            long now = System.currentTimeMillis();
            for (File file : files) {
                long age = now - file.lastModified();
                // Only files strictly older than 24 hours are removed. A failed delete is logged
                // and the loop continues.
                if (age > CACHE_EXPIRATION_TIME_MILLIS) {
                    if (file.delete() == false) {
                        AppLogger.warn(
                                LogCategory.WORK,
                                "Failed to delete cache file \"" + file.getName() + "\" [age=" + age + " millis]");
                    }
                }
            }
        }
    }

    public void deleteCacheFile(String prefix, String cacheId) {
        String cacheFileName = cacheFileName(prefix, cacheId);
        // A failed or missing delete is only logged.
        boolean fileDeleted = new File(context.getCacheDir(), cacheFileName).delete();
        if (!fileDeleted) {
            AppLogger.warn(LogCategory.WORK, "Failed to delete cache file: " + cacheFileName);
        }
    }

    /**
     * Read a cache file
     *
     * @param cacheId the cacheId to read the cache file for
     * @return the content of the cache file
     */
    public String readCacheFile(String prefix, String cacheId) {
        // Returns null on a read failure; the stale-file sweep runs only after a successful read.
        String cacheFileName = cacheFileName(prefix, cacheId);
        File file = new File(context.getCacheDir(), cacheFileName);
        try {
            String content = org.apache.commons.io.FileUtils.readFileToString(file, "UTF-8");

            // All stale cache files are deleted every time any cache file is read.
            deleteStaleCacheFiles();

            return content;
        } catch (IOException err) {
            AppLogger.debugWithThrowable(LogCategory.WORK, "Failed to read cache file \"" + cacheFileName + "\"", err);
            return null;
        }
    }

    public final String cacheFileName(String prefix, String cacheId) {
        // For example, ("scan", "1234") gives "scan-1234.cache".
        return prefix + "-" + cacheId + ".cache";
    }

    /**
     * Create a cache file in the cache directory and write the payload to it.
     *
     * @param payload content to write to file
     * @return cache id, or null if the payload could not be written
     */
    public String createCacheFile(String prefix, String payload) {

        String cacheId = UUID.randomUUID().toString();
        String cacheFileName = cacheFileName(prefix, cacheId);
        File file = new File(context.getCacheDir(), cacheFileName);
        try {
            // A name collision throws IllegalStateException out of this method, since only
            // IOException is caught below.
            boolean createdCacheFile = file.createNewFile();
            if (!createdCacheFile) {
                throw new IllegalStateException("Cache file creation failed");
            }
            org.apache.commons.io.FileUtils.writeStringToFile(file, payload, "UTF-8");
        } catch (IOException ioe) {
            AppLogger.debugWithThrowable(LogCategory.WORK, "Failed to create cache file \"" + cacheFileName + "\"", ioe);
            return null;
        }

        // The id is returned only when the payload was written.
        return cacheId;
    }
}
