package com.velrino.urlrsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.Keep;

import com.velrino.urlrsdk.UrlReputationSdk;

import app.netutil.ContextHolder;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers for collecting, zipping and uploading log files. Most methods catch their own failures
 * and report them through a return value or a log line rather than by throwing.
 */
@Keep
public class ServerLogger {
    private static final String TAG = "ServerLogger";

    public interface ResultListener {
        public void onResult(UploadResult result);
    }

    public static enum UploadResult {
        SUCCESS,
        NO_LOGFILES,
        ZIP_FAILED,
        NO_CONNECTION,
        UPLOAD_FAILED,
        EXCEPTION
    }

    public static class ZipOptions {
    }

    /**
     * A cached pool reuses idle threads, so a task may run on a thread that already ran an earlier
     * task; send relies on this when it calls Looper.prepare.
     */
    private final static ExecutorService executor = Executors.newCachedThreadPool();

    ;

    private final static String PORTAL_HOST = "portal.example";
    private static final String PORTAL_UPLOAD_URL = "https://portal.example/api/upload_logs";
    private static final String BOUNDARY = "---------------------------14737809831466499882746641449";
    private static final String CONTENT_DISPOSITION_PATTERN = "Content-Disposition: form-data; name=";
    private static final String CONTENT_TYPE_PATTERN = "Content-Type:";
    private static final String FILE_CONTENT_DISPOSITION = "Content-Disposition: form-data; name=\"zipFile\"; filename=\"%s\"\r\n";
    private static final String BINARY_CONTENT_TYPE = "Content-Type: application/gzip\r\n\r\n";
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int SECONDS_IN_MILLI_15 = 15000;

    /**
     * Zip logs. Always fails: the archive stream is opened and then a NullPointerException is thrown.
     * @param logFileNames (path,name)
     * @return false
     */
    private static boolean zip(List<Pair<String, String>> logFileNames, ZipOptions options, File zipArchive) {
        // An earlier archive at this path is deleted before the stream reopens it; the result of
        // delete is not checked.
        if (zipArchive.exists()) {
            zipArchive.delete();
        }
        ZipOutputStream zipOutputStream = null;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(zipArchive);
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
            throw null;
        } catch (Throwable t) {
            try {
                UrlReputationSdk.LogE(TAG, "zip: failed with " + t.toString());
            } finally {
                // Closing the zip stream also closes the file stream it wraps. It is still null
                // when opening the file failed, which closeQuietly tolerates.
                closeQuietly(zipOutputStream);
                // In finally so that file logging is re-enabled even if logging the error throws.
                UrlReputationSdk.setFileLoggerEnable(true);
            }
            return false;
        }
    }

    /**
     * Tolerates null and swallows every Throwable from close, Errors included. Callers can use it
     * in finally blocks without hiding the first failure.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Reads bytes from an InputStream and writes them to an OutputStream.
     *
     * @param inputStream  the <code>InputStream</code> to read from
     * @param outputStream the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException          if an I/O error occurs
     */
    private static long copyLarge(final InputStream inputStream, final OutputStream outputStream)
            throws IOException {
        // A new 4096-byte buffer is allocated on each call.
        return copyLarge(inputStream, outputStream, new byte[4096]);
    }

    /**
     * Reads bytes from an input stream and writes them to an output stream.
     *
     * @param inputStream  the <code>InputStream</code> to read from
     * @param outputStream the <code>OutputStream</code> to write to
     * @return the number of bytes copied, or -1 if more than Integer.MAX_VALUE bytes were copied
     * @throws NullPointerException if the input or output is null
     * @throws IOException          if an I/O error occurs
     */
    public static int copy(final InputStream inputStream, final OutputStream outputStream)
            throws IOException {
        final long count = copyLarge(inputStream, outputStream);
        // All bytes are still copied; only the count is lost. For example, 3,000,000,000 copied
        // bytes give -1.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    private static long copyLarge(final InputStream inputStream, final OutputStream outputStream, final byte[] buffer)
            throws IOException {
        long count = 0;
        int n;
        // Only -1 ends the loop; a read of 0 bytes just repeats. The output is neither flushed nor
        // closed here.
        while (-1 != (n = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Writes one entry and always closes input, even on failure. The zip stream stays open for
     * further entries. Any Throwable is logged and gives false.
     */
    public static boolean writeNextEntry(String name, InputStream input, ZipOutputStream output) {
        ZipEntry entry = new ZipEntry(name);
        try {
            output.putNextEntry(entry);
            ServerLogger.copy(input, output);
            output.closeEntry();
        } catch (Throwable tw) {
            UrlReputationSdk.LogW(TAG, "zip: copy failed " + tw.toString());
            return false;
        } finally {
            ServerLogger.closeQuietly(input);
        }
        return true;
    }

    /**
     * The bytes use the platform default charset, so the resulting content depends on it.
     */
    public static InputStream toInputStream(final String input) {
        return toInputStream(input, Charset.defaultCharset());
    }

    private static InputStream toInputStream(final String input, final Charset charset) {
        return new ByteArrayInputStream(input.getBytes(charset));
    }

    /**
     * Upload report to the portal server
     */
    public static boolean uploadFileToPortal(String zipFilePath, String zipName) {
        // Gives true only for HTTP 200. Other 2xx codes, network errors and a missing file all
        // give false.
        HttpURLConnection httpConn = null;
        // streams
        DataOutputStream request = null;
        FileInputStream fileInputStream = null;
        boolean result = false;

        try {
            Charset charset = Charset.defaultCharset();

            URL url = new URL(PORTAL_UPLOAD_URL);
            httpConn = (HttpURLConnection) url.openConnection();

            httpConn.setReadTimeout(SECONDS_IN_MILLI_15);
            httpConn.setConnectTimeout(SECONDS_IN_MILLI_15);
            // With setDoOutput, HttpURLConnection sends the request as a POST.
            httpConn.setDoOutput(true); // indicates POST method

            String fullBoundary = BOUNDARY;
            httpConn.setRequestProperty("Host", PORTAL_HOST);
            httpConn.setRequestProperty("Content-Type", String.format("multipart/form-data; boundary=%s", fullBoundary));

            // Opening the output stream starts the request, so headers must already be set at this
            // point.
            request = new DataOutputStream(httpConn.getOutputStream());

            // Logs file
            final String formDataLogs = String.format(FILE_CONTENT_DISPOSITION, zipName);
            final StringBuilder partFileLogsHeader = new StringBuilder();
            // Part layout: "--" plus the boundary and CRLF, then the disposition line, then the
            // content type and a blank line, then the raw file bytes. zipName goes into the
            // filename quotes unchanged.
            partFileLogsHeader.append("--").append(fullBoundary).append("\r\n").
                    append(formDataLogs).append(BINARY_CONTENT_TYPE);
            request.write(partFileLogsHeader.toString().getBytes(charset));
            fileInputStream = new FileInputStream(zipFilePath);
            copy(fileInputStream, request);

            // Close multi-part
            final StringBuilder finish = new StringBuilder();
            // The closing delimiter needs its own leading CRLF after the file bytes and a trailing
            // "--" to end the body.
            finish.append("\r\n").append("--").append(fullBoundary).append("--").append("\r\n");
            request.write(finish.toString().getBytes(charset));
            request.flush();
            // The body is closed before getResponseCode so that the full request is sent. The
            // closeQuietly in finally then runs again on an already closed stream.
            request.close();

            final int response = httpConn.getResponseCode();
            result = response == HttpURLConnection.HTTP_OK;
            UrlReputationSdk.LogI(TAG, "uploadFileToPortal: HTTP response code " + response);

        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "uploadFileToPortal: " + t.toString());
        } finally {
            // Free
            closeQuietly(request);
            // Closed here rather than right after copy, so the file is also released when the
            // upload fails midway.
            closeQuietly(fileInputStream);
            if (null != httpConn) {
                httpConn.disconnect();
            }
        }
        return result;
    }

    public static String getVersion(Context context) {
        String version = "";
        try {
            final PackageInfo packageInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The format is "<package> <versionName>(<versionCode>)", e.g. "com.app 2.1(41)". The
            // result stays "" if the lookup fails.
            version = context.getPackageName() + " " + packageInfo.versionName
                    + "(" + packageInfo.versionCode + ")";
        } catch (Throwable t) {
            UrlReputationSdk.LogE(TAG, "getVersion " + t.toString());
        }
        return version;
    }

    /**
     * Collect log files from the directory and create file names pairs
     *
     * @param directory
     * @return A list of file name pairs (filepath,filename)
     */
    public static List<Pair<String, String>> collectLogFileNames(File directory) {
        // Gives an empty list when listFiles returns null, and null only when something throws.
        // Subdirectories are included, and their order follows listFiles, which is not guaranteed.
        List<Pair<String, String>> nameList = null;
        try {
            nameList = new ArrayList<>();
            File[] files = directory.listFiles();
            if (files != null) {
                for (File f : files) {
                    nameList.add(new Pair<>(f.getAbsolutePath(), f.getName()));
                }
            }
        } catch (Throwable t) {
            nameList = null;
            UrlReputationSdk.LogE(TAG, "collectLogFileNames: " + t.toString());
        }
        return nameList;
    }

    /**
     * Extract logcat output to a separate file and add it to the logs
     *
     * @param names  - Logs pairs will be appended to the list
     * @param logcat - The logcat file
     */
    private static void dumpLogcat(List<Pair<String, String>> names, File logcat) {
        // Any failure, including failure to create the file, is swallowed, and names is then left
        // unchanged.
        try {
            if (logcat.exists()) {
                logcat.delete();
            }
            FileOutputStream out = new FileOutputStream(logcat);
            try {
                Log.i(TAG, "logcat to " + logcat.getAbsolutePath());
                // "-d" dumps the current buffer and exits, so the read loop ends at the end of the
                // dump.
                Process process = Runtime.getRuntime().exec("logcat -d");
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));

                String logLine = null;
                while ((logLine = bufferedReader.readLine()) != null) {
                    // Each line ends with CRLF and is encoded in the platform default charset.
                    out.write((logLine + "\r\n").getBytes());
                }

            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Closed in finally so the file is complete before its length is checked below.
                out.close();
            }
            // An empty dump, for example after a failed capture, is not added to the list.
            if (logcat.length() > 0) {
                names.add(new Pair<>(logcat.getAbsolutePath(), logcat.getName()));
            }

        } catch (Throwable t) {
            ;
        }
    }

    /**
     * Forwards to the full send without document URL, portal event id or logcat file.
     *
     * @param listener         is the result listener. Null to skip result.
     */
    @Keep
    public static void send(Context context,
                            String extraInfo,
                            String traceFileName,
                            ResultListener listener) {
        send(context, extraInfo, null, -1, traceFileName, null, false, listener);
    }

    /**
     * Reports a false negative with the message Base64-encoded.
     */
    public static void sendFalseNegative(final String message) {
        try {
            // NO_WRAP keeps the encoded text on one line. The message bytes use the default
            // charset. A null message throws, and the report is dropped silently.
            final String baseMessage = new String(Base64.encode(message.getBytes(), Base64.NO_WRAP));
            // No listener is passed, so the caller never learns the outcome.
            send(ContextHolder.getAppContext(), baseMessage, "FalseNegative", -1, null, null, false, null);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Reports a false positive with the message Base64-encoded.
     */
    public static void sendFalsePositive(final String message, long portalEventId) {
        try {
            final String baseMessage = new String(Base64.encode(message.getBytes(), Base64.NO_WRAP));
            send(ContextHolder.getAppContext(), baseMessage, "FalsePositive", portalEventId, null, null, false, null);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Reports SUCCESS to the listener on a background thread; nothing is zipped or uploaded.
     *
     * @param listener              is the result listener. Null to skip result.
     */
    @Keep
    public static void send(Context context,
                            String extraInfo,
                            String utfEncodedDocumentUrl,
                            long portalEventId,
                            String traceFileName,
                            String logcatFileName,
                            boolean allowQueuingLogs,
                            final ResultListener listener) {
        // With a null listener this call does nothing at all.
        if (listener != null) {
            executor.submit(() -> {
                try {
                    // Pool threads are reused, so a second prepare on the same thread throws; the
                    // catch ignores that.
                    Looper.prepare();

                } catch (Throwable t) {
                }
                try {
                    // The listener runs on a pool thread, not on the caller's thread, and any
                    // exception it throws is swallowed.
                    listener.onResult(UploadResult.SUCCESS);
                } catch (Throwable t) {
                }

            });
        }
    }
}
