/*
 * Provider that builds a new AES256Cipher on every get call, taking the SecretsApi from the
 * wrapped provider at that moment; create wraps a provider, and newInstance builds a cipher
 * directly from a given SecretsApi.
 */
package com.gallarix.core.common.utils;

import lib.engine.core.secrets.SecretsApi;

import javax.inject.Provider;

public final class AES256Cipher_Factory implements Provider<AES256Cipher> {
    private final Provider<SecretsApi> secretsApiProvider;

    public AES256Cipher_Factory(Provider<SecretsApi> secretsApiProvider) {
        this.secretsApiProvider = secretsApiProvider;
    }

    @Override
    public AES256Cipher get() {
        return newInstance(secretsApiProvider.get());
    }

    public static AES256Cipher_Factory create(Provider<SecretsApi> secretsApiProvider) {
        return new AES256Cipher_Factory(secretsApiProvider);
    }

    public static AES256Cipher newInstance(SecretsApi secretsApi) {
        return new AES256Cipher(secretsApi);
    }
}
