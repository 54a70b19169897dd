package utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The file helpers that the app upload (app.upload.AppUploadManager) calls, over commons-io.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** A byte count for the logs, e.g. 1536 gives "1 KB" (whole units, rounded down). */
    public static String formatSize(long size) {
        return org.apache.commons.io.FileUtils.byteCountToDisplaySize(size);
    }

    /** Writes text as UTF-8, replacing the file's content. */
    public static void writeToFile(File file, String text) throws IOException {
        org.apache.commons.io.FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
    }

    /** The file's length in bytes; 0 when it doesn't exist. */
    public static long getFileSize(File file) {
        return file.length();
    }

    /** Whether the file was deleted. */
    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
