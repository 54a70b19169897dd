package crypto;

import org.bouncycastle.math.ec.rfc7748.X25519;

/**
 * Stand-in for the Curve25519 library the WireGuard keys use (not on the registry): X25519
 * scalar multiplication, handed on to Bouncy Castle's RFC 7748 implementation.
 */
public final class ScalarMult {

    private ScalarMult() {
    }

    /**
     * Writes scalar * point (32 bytes, little-endian) into out at outOffset; a null point means
     * the curve's base point, which turns a private key into its public key.
     */
    public static void scalarMult(byte[] out, int outOffset, byte[] scalar, byte[] point) {
        if (point == null) {
            X25519.scalarMultBase(scalar, 0, out, outOffset);
        } else {
            X25519.scalarMult(scalar, 0, point, 0, out, outOffset);
        }
    }
}
