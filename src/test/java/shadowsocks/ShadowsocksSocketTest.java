package shadowsocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

import shadowsocks.ShadowsocksProtocol.AeadCipher;
import shadowsocks.ShadowsocksProtocol.CipherMethod;
import shadowsocks.ShadowsocksProtocol.KeyConfig;

public class ShadowsocksSocketTest {
    private static final byte[] HELLO = "hello".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] WORLD = "world".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void aeadRequestAndResponseRoundTrip() throws Exception {
        KeyConfig config = KeyConfig.create(CipherMethod.fromName("aes-256-gcm"), "secret");
        FakeSocket raw = new FakeSocket();
        ShadowsocksSocket socket = new ShadowsocksSocket(raw, config);
        ((ShadowsocksSocket.SealingOutputStream) socket.getOutputStream()).sendHeader("example.com", 443, HELLO);

        // The server's view: salt, then a sealed length and a sealed address + payload.
        byte[] sent = raw.out.toByteArray();
        byte[] salt = Arrays.copyOf(sent, 32);
        AeadCipher server = new AeadCipher(config.encryptPacket(salt), false);
        int len = ShadowsocksProtocol.readShort(server.decrypt(Arrays.copyOfRange(sent, 32, 50)), 0);
        byte[] first = server.decrypt(Arrays.copyOfRange(sent, 50, 50 + len + 16));
        assertArrayEquals(ShadowsocksProtocol.concat(ShadowsocksProtocol.encodeAddress("example.com", 443), HELLO), first);

        raw.in = new ByteArrayInputStream(aeadResponse(config, WORLD, false));
        byte[] got = new byte[5];
        assertEquals(5, socket.getInputStream().read(got));
        assertArrayEquals(WORLD, got);
        assertEquals(-1, socket.getInputStream().read());
    }

    @Test
    public void tamperedChunkIsRefused() throws Exception {
        KeyConfig config = KeyConfig.create(CipherMethod.CHACHA20_IETF_POLY1305, "secret");
        FakeSocket raw = new FakeSocket();
        ShadowsocksSocket socket = new ShadowsocksSocket(raw, config);
        byte[] response = aeadResponse(config, WORLD, true);
        response[response.length - 1] ^= 1;
        raw.in = new ByteArrayInputStream(response);
        assertThrows(IOException.class, () -> socket.getInputStream().read());
    }

    @Test
    public void sessionHeadersCarryTheRequestSalt() throws Exception {
        String key = Base64.getEncoder().encodeToString(new byte[16]);
        KeyConfig config = KeyConfig.create(CipherMethod.fromName("2022-blake3-aes-128-gcm"), key);
        FakeSocket raw = new FakeSocket();
        ShadowsocksSocket socket = new ShadowsocksSocket(raw, config);
        ((ShadowsocksSocket.SealingOutputStream) socket.getOutputStream()).sendHeader("10.0.0.1", 80, HELLO);
        byte[] requestSalt = Arrays.copyOf(raw.out.toByteArray(), 16);

        raw.in = new ByteArrayInputStream(sessionResponse(config, requestSalt, WORLD));
        byte[] got = new byte[5];
        assertEquals(5, socket.getInputStream().read(got));
        assertArrayEquals(WORLD, got);

        FakeSocket otherRaw = new FakeSocket();
        ShadowsocksSocket other = new ShadowsocksSocket(otherRaw, config);
        ((ShadowsocksSocket.SealingOutputStream) other.getOutputStream()).sendHeader("10.0.0.1", 80, HELLO);
        otherRaw.in = new ByteArrayInputStream(sessionResponse(config, new byte[16], WORLD));
        assertThrows(IOException.class, () -> other.getInputStream().read());
    }

    @Test
    public void unknownMethodsAndBadKeysAreRejected() {
        assertNull(CipherMethod.fromName("rc4-md5"));
        assertThrows(IllegalArgumentException.class,
                () -> KeyConfig.create(CipherMethod.BLAKE3_AES_256_GCM, Base64.getEncoder().encodeToString(new byte[16])));
    }

    private static byte[] aeadResponse(KeyConfig config, byte[] payload, boolean chacha) throws Exception {
        byte[] salt = new byte[config.method.saltLength];
        Arrays.fill(salt, (byte) 7);
        AeadCipher cipher = new AeadCipher(config.encryptPacket(salt), chacha);
        byte[] size = new byte[2];
        ShadowsocksProtocol.writeShort(size, 0, payload.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(salt);
        out.write(cipher.encrypt(size));
        out.write(cipher.encrypt(payload));
        return out.toByteArray();
    }

    private static byte[] sessionResponse(KeyConfig config, byte[] requestSalt, byte[] payload) throws Exception {
        byte[] salt = new byte[16];
        Arrays.fill(salt, (byte) 9);
        AeadCipher cipher = new AeadCipher(config.encryptPacket(salt), false);
        byte[] meta = new byte[11 + 16];
        meta[0] = 1;
        ShadowsocksProtocol.writeLong(meta, 1, System.currentTimeMillis() / 1000L);
        System.arraycopy(requestSalt, 0, meta, 9, 16);
        ShadowsocksProtocol.writeShort(meta, 25, payload.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(salt);
        out.write(cipher.encrypt(meta));
        out.write(cipher.encrypt(payload));
        return out.toByteArray();
    }

    /** The wrapped connection: what the client sends is kept, what it reads is set by the test. */
    private static final class FakeSocket extends Socket {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new ByteArrayInputStream(new byte[0]);

        @Override
        public InputStream getInputStream() {
            return in;
        }

        @Override
        public OutputStream getOutputStream() {
            return out;
        }
    }
}
