package app.settings2;

import android.content.Context;

import threat.CipherParams;

import dalvik.system.DexClassLoader;

import app.detection.collect.AnalyticsTracker;

import app.config.DeviceChecks;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.log.AppLogger;
import app.log.LogCategory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Encrypted dex loader
 */
public class EncryptedDexLoader implements Serializable {

    /**
     * Android context owner
     */
    public final Context context;

    /**
     * Data source
     */
    public final DeviceChecks storage;

    /**
     * The dex encryption parameters source
     */
    public final DexEncryptionSource encryptionSource;

    /**
     * Error handler
     */
    public final AnalyticsTracker errorHandler;

    /**
     * Decrypted dex file location
     */
    public File dexFile;

    /**
     * Loading status
     */
    public volatile boolean loaded;

    /**
     * Lock object
     */
    public final Object lock;

    /**
     * Ctor
     * @param context android context
     * @param storage data storage
     * @param encryptionSource the dex encryption parameters source
     * @param errorHandler error handler
     */
    public EncryptedDexLoader(Context context, DeviceChecks storage, DexEncryptionSource encryptionSource, AnalyticsTracker errorHandler) {
        this.context = context;
        this.storage = storage;
        this.encryptionSource = encryptionSource;
        this.errorHandler = errorHandler;
        loaded = false;
        lock = new Object();
    }

    /**
     * Wraps the encrypted dex stream in a decrypting stream
     * @param encryptedDex encrypted dex stream
     * @param decryptionData dex encryption parameters
     * @return decrypted dex stream
     * @throws Exception Throws in case of an error
     */
    public final InputStream decryptStream(InputStream encryptedDex, CipherParams decryptionData) throws Exception {
        // get encrypted key and IV from data
        byte[] encKey = storage.fromHex(decryptionData.getKey());
        byte[] encIv = storage.fromHex(decryptionData.getIv());

        // decrypt the dex based on the key and IV
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // An AES block is 16 bytes, so any other IV length is rejected here with a clear message.
        // Init still rejects keys that are not 16, 24 or 32 bytes.
        if (null == encKey || null == encIv || encIv.length != cipher.getBlockSize()) {
            throw new GeneralSecurityException("malformed dex encryption data");
        }
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encKey, "AES"), new IvParameterSpec(encIv));
        // Decryption errors may only appear while the stream is read, so callers must verify the
        // output afterwards.
        return new CipherInputStream(encryptedDex, cipher);
    }

    /**
     * Fetches the dex encryption data, decrypts the encrypted dex and stores the decrypted dex to persistent storage for further use.
     *
     * @throws Exception Throws in case of an error
     */
    public final void load() throws Exception
    {
        AppLogger.error(LogCategory.DEX_LOADER, "loading dex");
        // The file location must be set before decryptAndSave, which writes to it.
        dexFile = getDexFile();
        final CipherParams decryptionData = fetchEncryptionData();

        if (null != decryptionData) {
            decryptAndSave(decryptionData);
        } else {
            throw new IllegalStateException("no dex encryption data available");
        }
    }

    /**
     * Decrypt the provided dex and save it locally
     * @param decryptionData dex encryption parameters
     * @throws Exception Throws in case of an error
     */
    public final void decryptAndSave(CipherParams decryptionData) throws Exception {
        // Uses the same lock as verifyDexFile, so a check never hashes a half-written file.
        synchronized (lock)
        {
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try
            {
                AppLogger.error(LogCategory.DEX_LOADER, "Decrypting dex and saving new file to internal storage");
                // A previous successful run leaves the file read-only, and FileOutputStream cannot
                // open it for writing, so it is removed first.
                if (dexFile.exists() && !dexFile.canWrite()) {
                    AppLogger.warn(LogCategory.DEX_LOADER, "Dex file is read-only, deleting...");
                    FileUtils.deleteQuietly(dexFile);
                }
                in = new BufferedInputStream(decryptStream(context.getAssets().open("data.dex"), decryptionData));
                out = new BufferedOutputStream(new FileOutputStream(dexFile));
                IOUtils.copy(in, out);
                // Closing before hashing makes sure every buffered byte is on disk. Setting the
                // reference to null keeps finally from closing the stream twice.
                IOUtils.closeQuietly(out);
                out =  null;
                // verifyDexFile treats a writable file as invalid, so this read-only flag is part
                // of what makes the file accepted later.
                AppLogger.error(LogCategory.DEX_LOADER, "Saved new decrypted dex file in the internal storage, ro: " + dexFile.setReadOnly());
                // decryption must be of full data, make sure hash match to verify decrypted data
                String actualHash = storage.sha256File(dexFile);
                // The compare ignores case, so a hex digest in either case matches.
                if (!expectedHash().equalsIgnoreCase(actualHash))
                {
                    throw new GeneralSecurityException("decrypted dex does not match the expected hash");
                }
            }
            catch (Exception e)
            {
                AppLogger.warnWithThrowable(LogCategory.DEX_LOADER, "Failed to decrypt and save file to internal storage, deleting it", e);
                // Any failure, including a hash mismatch, deletes the output so no partial or
                // wrong file remains, then the original exception is rethrown.
                FileUtils.deleteQuietly(dexFile);
                throw e;
            }
            finally
            {
                IOUtils.closeQuietly(out);
                IOUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Returns the expected dex file hash
     * @return the expected dex file hash
     */
    public final String expectedHash() {
        // Hex SHA-256 of the decrypted asset. It has to match whatever data.dex currently decrypts
        // to.
        return "7fd07cb511d4e3564b3e2ffa472a9bcd002ea0c83935419899551319cc470cfe";
    }

    /**
     * Creates and returns a class loader for the decrypted dex.
     * @return dex class loader engine capable of loading the dynamic code
     */
    public DexClassLoader createClassLoader() {
        dexFile = getDexFile();
        final File dir = context.getDir("outdex", 0);
        final File start = new File(dir, "data.dex");

        // Optimized output goes to the private outdex directory. The app class loader is the
        // parent, so its classes are resolved first.
        DexClassLoader loader = new DexClassLoader(dexFile.getAbsolutePath(), dir.getAbsolutePath(), null, context.getClassLoader());

        // restrict read access of the optimized dex to the owner
        start.setReadable(false, false);
        start.setReadable(true, true);
        return loader;
    }

    /**
     * Returns the decrypted dex file location
     * @return the decrypted dex file location
     */
    public final File getDexFile() {
        // Mode 0 is a private app directory. load, createClassLoader and verifyDexFile all rely on
        // this same path.
        final File dir = context.getDir("dex", 0);
        return new File(dir, "data.dex");
    }

    /**
     * Fetch the dex encryption data from the data source
     * @return dex encryption data
     * @throws Exception in case of an error
     */
    public final CipherParams fetchEncryptionData() throws Exception {
        return encryptionSource.getEncryptionData();
    }

    /**
     * Checks if the dex was successfully loaded
     * @return true if the dex was successfully loaded, false otherwise
     */
    public synchronized boolean isReady() {
        // A cached success skips rehashing. Otherwise the file on disk is checked again.
        return loaded || verifyDexFile();
    }

    /**
     * Checks if the dex file exists and has a valid hash
     * @return true if the dex file exists and has a valid hash, false otherwise
     */
    public final boolean verifyDexFile(){
        File tempDexFile = getDexFile();
        boolean hashValid = false;
        String hash = null;
        synchronized (lock) {
            // A valid file is left read-only by decryptAndSave, so a writable one is deleted and
            // rejected without being hashed.
            if (tempDexFile.canWrite()) {
                // file has bad permissions, delete the dex
                AppLogger.warn(LogCategory.DEX_LOADER, "incorrect file access");
                FileUtils.deleteQuietly(tempDexFile);
                hashValid = false;
            } else {
                // sanity check on hash
                hash = storage.sha256File(tempDexFile);
                hashValid = expectedHash().equalsIgnoreCase(hash);
            }
        }
        if (hashValid) {
            // Only success is cached. A failed check never clears an earlier true.
            loaded = true;
        }
        return hashValid;
    }

    /**
     * Load the dex file
     * @return load status, true if successful, false otherwise
     */
    public synchronized boolean tryLoad()
    {
        try {
            // Decrypts only when no verified file exists, so a good file is reused across runs.
            if (!isReady()) {
                load();
            }
        } catch (Exception e) {
            // Failures are logged and reported, then turned into false. The exception never
            // reaches the caller.
            AppLogger.debugWithThrowable(LogCategory.DEX_LOADER, "error loading dex", e);
            errorHandler.reportError(e);
            return false;
        }
        return true;
    }
}
