/*
 * Stand-in for the Huawei secure network library's BKS trust store (not on the package registry):
 * the certificates of a BKS file, read with the platform's BouncyCastle "BKS" key store where it
 * has one, else as the platform's default key store type.
 */
package pinning;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

public final class BksKeyStore {
    private final KeyStore keyStore;

    public BksKeyStore(InputStream in, String password) throws IOException {
        try {
            KeyStore store;
            try {
                store = KeyStore.getInstance("BKS");
            } catch (GeneralSecurityException noBks) {
                store = KeyStore.getInstance(KeyStore.getDefaultType());
            }
            store.load(in, password.toCharArray());
            keyStore = store;
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to read the trust store", e);
        } finally {
            in.close();
        }
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }
}
