package app.settings2;

import threat.CipherParams;

import app.errors.CheckedMessageException;
import app.errors.CheckedException;

/**
 * Dex encryption data source
 */
public interface DexEncryptionSource {
    /**
     * Returns the dex encryption parameters
     * @return dex encryption parameters
     * @throws CheckedMessageException throws in case of errors
     * @throws CheckedException throws in case of errors
     */
    CipherParams getEncryptionData() throws CheckedMessageException, CheckedException;
}
