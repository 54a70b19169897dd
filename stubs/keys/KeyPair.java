package keys;

import com.velrolio.sdk.wireguard.crypto.Key;

/**
 * Stand-in for the WireGuard library's key pair (not on the registry): a fresh X25519 private key
 * and the public key derived from it.
 */
public class KeyPair {
    private final Key privateKey;
    private final Key publicKey;

    public KeyPair() {
        privateKey = Key.generate();
        publicKey = Key.publicFromPrivate(privateKey);
    }

    public KeyPair(Key privateKey) {
        this.privateKey = privateKey;
        publicKey = Key.publicFromPrivate(privateKey);
    }

    public Key getPrivateKey() {
        return privateKey;
    }

    public Key getPublicKey() {
        return publicKey;
    }
}
