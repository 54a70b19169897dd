package shadowsocks;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.Blake3Digest;
import org.bouncycastle.crypto.params.Blake3Parameters;

/**
 * The Shadowsocks AEAD stream protocol's keys, ciphers and wire helpers, as {@link ShadowsocksSocket}
 * uses them: the original AEAD methods (password stretched with EVP_BytesToKey, session subkeys by
 * HKDF-SHA1) and the 2022 methods (base64 pre-shared keys, session subkeys by BLAKE3, timestamped
 * headers and optional identity headers).
 */
public final class ShadowsocksProtocol
{
	private ShadowsocksProtocol()
	{
	}

	public enum CipherMethod
	{
		AES_128_GCM("aes-128-gcm", 16, false, false),
		AES_256_GCM("aes-256-gcm", 32, false, false),
		CHACHA20_IETF_POLY1305("chacha20-ietf-poly1305", 32, true, false),
		BLAKE3_AES_128_GCM("2022-blake3-aes-128-gcm", 16, false, true),
		BLAKE3_AES_256_GCM("2022-blake3-aes-256-gcm", 32, false, true),
		BLAKE3_CHACHA20_POLY1305("2022-blake3-chacha20-poly1305", 32, true, true);

		public final String cipherName;
		public final int keyLength;
		/** The salt is as long as the key in every method. */
		public final int saltLength;
		public final boolean useChaCha;
		public final boolean hasSessionHeaders;

		CipherMethod(String methodName, int keyLength, boolean useChaCha, boolean hasSessionHeaders)
		{
			this.cipherName = methodName;
			this.keyLength = keyLength;
			this.saltLength = keyLength;
			this.useChaCha = useChaCha;
			this.hasSessionHeaders = hasSessionHeaders;
		}

		/** Returns null for a name that is no supported method. */
		public static CipherMethod fromName(String name)
		{
			for (CipherMethod method : values())
				if (method.cipherName.equalsIgnoreCase(name))
					return method;
			return null;
		}
	}

	public static final class KeyConfig
	{
		public final CipherMethod method;
		/** The key the session subkeys are derived from: the user's key in a 2022 key chain. */
		private final byte[] key;
		/** The 2022 identity keys ahead of the user key, in order; empty otherwise. */
		private final List<byte[]> identityKeys;

		private KeyConfig(CipherMethod method, byte[] key, List<byte[]> identityKeys)
		{
			this.method = method;
			this.key = key;
			this.identityKeys = identityKeys;
		}

		/** How many 2022 identity keys stand ahead of the user key. */
		public int getIdentityCount()
		{
			return identityKeys.size();
		}

		/**
		 * A 2022 password is one or more base64 keys of the method's length joined by ':', the last
		 * one the user's; any other password is stretched to the key length. Throws
		 * IllegalArgumentException for a 2022 key of the wrong length.
		 */
		public static KeyConfig create(CipherMethod method, String password)
		{
			if (!method.hasSessionHeaders)
				return new KeyConfig(method, bytesToKey(password.getBytes(StandardCharsets.UTF_8), method.keyLength),
						new ArrayList<>());
			List<byte[]> keys = new ArrayList<>();
			for (String part : password.split(":"))
			{
				byte[] k = Base64.getDecoder().decode(part.trim());
				if (k.length != method.keyLength)
					throw new IllegalArgumentException("Shadowsocks: key length " + k.length + ", expected " + method.keyLength);
				keys.add(k);
			}
			byte[] userKey = keys.remove(keys.size() - 1);
			return new KeyConfig(method, userKey, keys);
		}

		/** The session subkey for the given salt. */
		public byte[] encryptPacket(byte[] salt) throws GeneralSecurityException
		{
			if (method.hasSessionHeaders)
				return deriveKey("shadowsocks 2022 session subkey", concat(key, salt), method.keyLength);
			return hkdfSha1(key, salt, "ss-subkey".getBytes(StandardCharsets.US_ASCII), method.keyLength);
		}

		/**
		 * One 16-byte block per identity key: the first 16 bytes of the next key's BLAKE3 hash,
		 * encrypted with AES under a subkey of this identity key and the salt. Empty without
		 * identity keys.
		 */
		public byte[] buildIdentityHeaders(byte[] salt) throws GeneralSecurityException
		{
			byte[] out = new byte[16 * identityKeys.size()];
			for (int i = 0; i < identityKeys.size(); i++)
			{
				byte[] next = i + 1 < identityKeys.size() ? identityKeys.get(i + 1) : key;
				byte[] subkey = deriveKey("shadowsocks 2022 identity subkey", concat(identityKeys.get(i), salt),
						method.keyLength);
				Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
				aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(subkey, "AES"));
				System.arraycopy(aes.doFinal(Arrays.copyOf(blake3(next), 16)), 0, out, 16 * i, 16);
			}
			return out;
		}
	}

	/**
	 * One direction of a session: AES-GCM or ChaCha20-Poly1305 under the session subkey, with a
	 * 12-byte little-endian counter nonce that starts at zero and steps after every seal or open.
	 */
	public static final class AeadCipher
	{
		private final SecretKeySpec key;
		private final boolean useChaCha;
		private final byte[] nonce = new byte[12];

		public AeadCipher(byte[] key, boolean useChaCha)
		{
			this.key = new SecretKeySpec(key, useChaCha ? "ChaCha20" : "AES");
			this.useChaCha = useChaCha;
		}

		public byte[] encrypt(byte[] plain) throws GeneralSecurityException
		{
			return run(Cipher.ENCRYPT_MODE, plain);
		}

		/** Throws AEADBadTagException when the block was not sealed under this key and nonce. */
		public byte[] decrypt(byte[] sealed) throws GeneralSecurityException
		{
			return run(Cipher.DECRYPT_MODE, sealed);
		}

		private byte[] run(int mode, byte[] data) throws GeneralSecurityException
		{
			Cipher cipher;
			if (useChaCha)
			{
				cipher = Cipher.getInstance("ChaCha20-Poly1305");
				cipher.init(mode, key, new IvParameterSpec(nonce));
			}
			else
			{
				cipher = Cipher.getInstance("AES/GCM/NoPadding");
				cipher.init(mode, key, new GCMParameterSpec(128, nonce));
			}
			byte[] out = cipher.doFinal(data);
			for (int i = 0; i < nonce.length && ++nonce[i] == 0; i++)
			{
			}
			return out;
		}
	}

	public static byte[] concat(byte[] a, byte[] b)
	{
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	/**
	 * The SOCKS5 form of a target: 1 and four bytes for an IPv4 literal, 4 and sixteen for an IPv6
	 * one, else 3, a length byte and the host name; then the port, big-endian.
	 */
	public static byte[] encodeAddress(String host, int port)
	{
		byte[] addr;
		if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}"))
		{
			addr = new byte[5];
			addr[0] = 1;
			String[] parts = host.split("\\.");
			for (int i = 0; i < 4; i++)
				addr[1 + i] = (byte) Integer.parseInt(parts[i]);
		}
		else if (host.contains(":"))
		{
			addr = concat(new byte[] { 4 }, ipv6Bytes(host));
		}
		else
		{
			byte[] name = host.getBytes(StandardCharsets.US_ASCII);
			if (name.length > 255)
				throw new IllegalArgumentException("Shadowsocks: host name too long");
			addr = concat(new byte[] { 3, (byte) name.length }, name);
		}
		byte[] out = Arrays.copyOf(addr, addr.length + 2);
		writeShort(out, addr.length, port);
		return out;
	}

	private static byte[] ipv6Bytes(String host)
	{
		String h = host.startsWith("[") ? host.substring(1, host.length() - 1) : host;
		String[] halves = h.split("::", -1);
		String[] head = halves[0].isEmpty() ? new String[0] : halves[0].split(":");
		String[] tail = halves.length > 1 && !halves[1].isEmpty() ? halves[1].split(":") : new String[0];
		if (halves.length > 2 || (halves.length == 1 && head.length != 8) || head.length + tail.length > 8)
			throw new IllegalArgumentException("Shadowsocks: bad IPv6 address " + host);
		byte[] out = new byte[16];
		for (int i = 0; i < head.length; i++)
			writeShort(out, 2 * i, Integer.parseInt(head[i], 16));
		for (int i = 0; i < tail.length; i++)
			writeShort(out, 16 - 2 * (tail.length - i), Integer.parseInt(tail[i], 16));
		return out;
	}

	public static long readLong(byte[] buf, int off)
	{
		long v = 0;
		for (int i = 0; i < 8; i++)
			v = (v << 8) | (buf[off + i] & 0xff);
		return v;
	}

	public static void writeLong(byte[] buf, int off, long v)
	{
		for (int i = 7; i >= 0; i--, v >>>= 8)
			buf[off + i] = (byte) v;
	}

	/** An unsigned 16-bit big-endian value. */
	public static int readShort(byte[] buf, int off)
	{
		return ((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff);
	}

	public static void writeShort(byte[] buf, int off, int v)
	{
		buf[off] = (byte) (v >> 8);
		buf[off + 1] = (byte) v;
	}

	/** OpenSSL's EVP_BytesToKey with MD5 and one round, as the original AEAD methods use it. */
	private static byte[] bytesToKey(byte[] password, int keyLength)
	{
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] out = new byte[0];
			byte[] prev = new byte[0];
			while (out.length < keyLength)
			{
				prev = md5.digest(concat(prev, password));
				out = concat(out, prev);
			}
			return Arrays.copyOf(out, keyLength);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static byte[] hkdfSha1(byte[] key, byte[] salt, byte[] info, int length) throws GeneralSecurityException
	{
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(salt, "HmacSHA1"));
		byte[] prk = mac.doFinal(key);
		mac.init(new SecretKeySpec(prk, "HmacSHA1"));
		byte[] out = new byte[0];
		byte[] block = new byte[0];
		for (int i = 1; out.length < length; i++)
		{
			mac.update(block);
			mac.update(info);
			mac.update((byte) i);
			block = mac.doFinal();
			out = concat(out, block);
		}
		return Arrays.copyOf(out, length);
	}

	private static byte[] deriveKey(String context, byte[] material, int length)
	{
		Blake3Digest digest = new Blake3Digest();
		digest.init(Blake3Parameters.context(context.getBytes(StandardCharsets.US_ASCII)));
		digest.update(material, 0, material.length);
		byte[] out = new byte[length];
		digest.doFinal(out, 0, length);
		return out;
	}

	private static byte[] blake3(byte[] data)
	{
		Blake3Digest digest = new Blake3Digest();
		digest.update(data, 0, data.length);
		byte[] out = new byte[32];
		digest.doFinal(out, 0);
		return out;
	}
}
