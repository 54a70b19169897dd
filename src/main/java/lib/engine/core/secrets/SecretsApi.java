package lib.engine.core.secrets;

/**
 * Hands out the secrets the core's ciphers key with.
 */
public interface SecretsApi {
    String getSecretKey();
}
