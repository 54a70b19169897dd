package utils;

import java.io.Closeable;

import org.apache.commons.io.IOUtils;

/**
 * Closing in a finally block (app.upload.AppUploadManager's upload response), over commons-io.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** Closes the resource, if any, and ignores a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
