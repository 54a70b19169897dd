/*
 * Reads and writes files, mostly under the app's private files directory, where a logical name
 * maps to that name plus ".txt". Writers delete any previous file first and report failure by
 * returning false, and readers return null rather than throwing. The encrypted pair derives a key
 * from a string through CryptoUtils and stores the cipher text as UTF-8. writeTempFile and
 * readTempFile form a one-shot handoff: the first returns a unique path, and the second reads that
 * file and deletes it.
 */
package app.netutil;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import app.crypto.CryptoUtils;

import com.velrino.urlrsdk.UrlReputationSdk;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.SecretKey;

public class FileUtils {

    public static void closeQuietly(Closeable c) {
        try {
            // Every Throwable is swallowed, so a null argument is tolerated too, because the
            // resulting NullPointerException is caught.
            c.close();
        } catch (Throwable ignored) {
        }
    }

    public static String readText(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder out = new StringBuilder();
        String line;
        // readLine strips each terminator and a "\n" is appended after every line, so "a\r\nb"
        // becomes "a\nb\n". Bytes are decoded with the platform default charset, and closing the
        // reader also closes the stream.
        while ((line = reader.readLine()) != null) {
            out.append(line);
            out.append("\n");
        }
        reader.close();
        return out.toString();
    }

    public static int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024]; // It will store the chunk of data read from `inputStream`.
        int len; // This variable will hold the number of bytes read in each iteration.
        int count = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
            outputStream.flush();
            count = count + len;
        }
        return count;
    }

    public static boolean deleteRecursively(String tag, File dir) {
        // A null directory counts as already deleted.
        if (dir == null)
            return true;
        boolean isSuccess = true;
        try {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        // The non-short-circuit & keeps deleting the remaining children after a
                        // failure while still recording that failure in the result.
                        isSuccess = isSuccess & deleteRecursively(tag, child);
                    } else {
                        isSuccess = isSuccess & child.delete();
                    }
                }
            }
            // A plain file has no listing, so it reaches here and is deleted directly. The
            // directory itself can only be removed once it is empty.
            return isSuccess & dir.delete();
        } catch (Throwable t) {
            UrlReputationSdk.LogE(tag, "deleteFolderRecursively: " + t.toString());
            isSuccess = false;
        }

        return isSuccess;
    }

    public static String getExtension(String fullName) {
        String extension = fullName;
        try {
            // Takes the text after the last dot, lowercased: "Photo.JPG" gives "jpg", "name."
            // gives an empty string, and a name without a dot is returned whole.
            final int i = fullName.lastIndexOf('.');
            if(i != -1) {
                extension = fullName.substring(i + 1);
            }
        } catch (Throwable ignored) {
        }
        return extension.toLowerCase(Locale.ROOT);
    }

    /**
     * Provides the mime type for a given full name, the full name can include a path or just a file name, name.ext
     *
     * @param fullName the file name or path
     * @return "application/octet-stream" - if can't find mime
     */
    public static String getMimeType(String fullName) {
        try {
            String extension = getExtension(fullName);
            // A null name makes getExtension throw, which lands in the catch below, so callers get
            // the fallback type in that case as well.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if(TextUtils.isEmpty(mimeType)) {
                mimeType = "application/octet-stream"; // Do not attempt to return null (!)
            }
            return mimeType;
        } catch(Throwable t) {
            // In case we hit some wrong path within MimeTypeMap
            return "application/octet-stream"; // Do not attempt to return null (!)
        }
    }

    public static byte[] readBytes(String tag, String filePath) {
        byte[] bytes = null;
        File file = new File(filePath);
        if (!file.exists()) {
            return bytes;
        }
        long len = file.length();
        FileInputStream in = null;

        try {
            in = new FileInputStream(file);
            bytes = new byte[(int) len];
            int offset = 0;
            int read;
            // Loops until the array is full or read returns 0 or -1. A short read is only logged,
            // so the array is still returned with its unfilled tail left as zeros; for example,
            // reading 6 of 10 bytes leaves the last 4 as zero.
            while (offset < len && (read = in.read(bytes, offset, (int) (len - offset))) > 0) {
                offset += read;
            }
            if (offset < len) {
                UrlReputationSdk.LogE(tag, "readFile: length = " + len + ", read = " + offset);
            }
        } catch (Throwable t) {
            UrlReputationSdk.LogE(tag, "readFile: " + t.toString());
            bytes = null;
        } finally {
            FileUtils.closeQuietly(in);
        }

        return bytes;
    }

    public static String readInternalFile(Context context, String fileName) {
        String ret = null;
        File filesDir = context.getFilesDir();
        // Returns null if the file is missing or anything fails. The text goes through readText,
        // so each line comes back ending in "\n".
        File file = new File(filesDir, fileName + ".txt");
        if (!file.exists())
            return ret;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            ret = FileUtils.readText(inputStream);
            inputStream.close();
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public static String readEncryptedFile(Context context, String fileName, String symmetricKey) {
        // The key is derived before the file is checked, so a key that can't be derived returns
        // null even when the file exists.
        SecretKey key = CryptoUtils.deriveKey(symmetricKey);
        if (key == null)
            return null;
        String ret = null;
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, fileName + ".txt");
        if (!file.exists())
            return ret;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            String content = FileUtils.readText(inputStream);
            inputStream.close();

            // If the file is empty it will not be decrypted
            if (TextUtils.isEmpty(content))
                return content;

            // readText has appended a "\n" after each line, so decrypt receives the stored text
            // with that trailing newline. An empty or throwing decryption yields null.
            ret = CryptoUtils.decrypt(content, key);
            if (TextUtils.isEmpty(ret))
                ret = null;
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public static String readTempFile(String filePath) {
        byte[] bytes = FileUtils.readBytes("temp_file", filePath);
        // The file is deleted whether or not the read worked, so a temp file can be read only
        // once.
        new File(filePath).delete();
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static boolean writeInternalFile(Context context, String fileName, String content, boolean isBase64) throws IOException {
        boolean isSucceed = false;
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, fileName + ".txt");
        // The old file is removed before writing, so if the write fails the previous content is
        // gone and false is returned.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            if (isBase64) {
                // With isBase64 set, the content is decoded and the raw bytes are stored;
                // otherwise the text is stored as UTF-8.
                byte[] decoded = Base64.decode(content, Base64.DEFAULT);
                outputStream.write(decoded);
            } else {
                outputStream.write(content.getBytes(StandardCharsets.UTF_8));
            }
            outputStream.close();
            isSucceed = true;
        } catch (Throwable ignored) {
        } finally {
            FileUtils.closeQuietly(outputStream);
        }
        return isSucceed;
    }

    public static boolean writeEncryptedFile(Context context, String fileName, String content, String symmetricKey) throws IOException {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, fileName + ".txt");
        // The existing file is deleted before any check, so empty content or a failed key
        // derivation or encryption leaves no file and returns false.
        if (file.exists()) {
            file.delete();
        }
        if (TextUtils.isEmpty(content))
            return false;
        SecretKey key = CryptoUtils.deriveKey(symmetricKey);
        if (key == null)
            return false;
        String encrypted = CryptoUtils.encrypt(content, key);
        if (TextUtils.isEmpty(encrypted))
            return false;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(encrypted.getBytes(StandardCharsets.UTF_8));
            outputStream.close();
            return true;
        } catch (Throwable ignored) {
        } finally {
            FileUtils.closeQuietly(outputStream);
        }
        return false;
    }

    public static String writeTempFile(Context context, String prefix, String content, boolean isBase64) throws IOException {
        File filesDir = context.getFilesDir();
        // createTempFile adds its own unique part to the prefix plus the current nanoTime, and any
        // IOException it throws reaches the caller.
        File file = File.createTempFile(prefix + System.nanoTime(), ".txt", filesDir);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            if (isBase64) {
                byte[] decoded = Base64.decode(content, Base64.DEFAULT);
                outputStream.write(decoded);
            } else {
                outputStream.write(content.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            // A write failure is only logged. The path is still returned, so the caller may get an
            // empty or partly written file.
            UrlReputationSdk.LogE("Save", "writeStringToTempFile: " + t);
        } finally {
            FileUtils.closeQuietly(outputStream);
        }
        return file.getAbsolutePath();
    }

    public static boolean writeBytesToFile(String tag, byte[] bytes, String filePath) {
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            // createNewFile does nothing if the file exists. The stream opened next truncates it,
            // so the old content is replaced.
            file.createNewFile();
            out = new FileOutputStream(filePath);
            out.write(bytes);
            out.flush();
        } catch (Throwable t) {
            UrlReputationSdk.LogE(tag, "writeToFile: " + t.toString());
            return false;
        } finally {
            FileUtils.closeQuietly(out);
        }
        return true;
    }
}
