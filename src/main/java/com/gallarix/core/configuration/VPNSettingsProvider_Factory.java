/*
 * Creates VPNSettingsProvider instances for javax.inject wiring from a persistence manager
 * provider and a cipher provider. create wraps the two providers, and get resolves both and
 * delegates to newInstance, which calls the constructor directly.
 */
package com.gallarix.core.configuration;

import com.gallarix.core.common.prefs.PersistenceManager2;
import com.gallarix.core.common.utils.AES256Cipher;

import javax.inject.Provider;

public final class VPNSettingsProvider_Factory implements Provider {

    private final Provider<PersistenceManager2> persistenceManagerProvider;

    private final Provider<AES256Cipher> cryptorProvider;

    public VPNSettingsProvider_Factory(Provider<PersistenceManager2> persistenceManager,
            Provider<AES256Cipher> cryptor) {
        this.persistenceManagerProvider = persistenceManager;
        this.cryptorProvider = cryptor;
    }

    @Override
    public VPNSettingsProvider get() {
        // Every call builds a new VPNSettingsProvider, which reads and decrypts the preferences
        // file again in its constructor.
        return newInstance(persistenceManagerProvider.get(), cryptorProvider.get());
    }

    public static VPNSettingsProvider_Factory create(
            Provider<PersistenceManager2> persistenceManager, Provider<AES256Cipher> cryptor) {

        return new VPNSettingsProvider_Factory(persistenceManager, cryptor);
    }

    public static VPNSettingsProvider newInstance(PersistenceManager2 persistenceManager,
            AES256Cipher cryptor) {

        return new VPNSettingsProvider(persistenceManager, cryptor);
    }
}
