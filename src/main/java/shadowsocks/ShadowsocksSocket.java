/*
 * Wraps a connected socket so that writes are sealed and reads opened with an AEAD cipher keyed
 * from each side's random salt. The caller must call sendHeader on the output stream first. It
 * draws the request salt, writes the salt and headers, and records the salt that the input side
 * later checks in the response header. After that, every write is split into separately encrypted
 * length and payload chunks, and reads decrypt chunks into a buffer that read drains. Socket
 * queries and options go straight to the wrapped socket, and each stream wrapper is created once
 * and reused.
 */
package shadowsocks;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Arrays;

import shadowsocks.ShadowsocksProtocol.AeadCipher;
import shadowsocks.ShadowsocksProtocol.KeyConfig;

import static shadowsocks.ShadowsocksProtocol.concat;
import static shadowsocks.ShadowsocksProtocol.encodeAddress;
import static shadowsocks.ShadowsocksProtocol.readLong;
import static shadowsocks.ShadowsocksProtocol.readShort;
import static shadowsocks.ShadowsocksProtocol.writeLong;
import static shadowsocks.ShadowsocksProtocol.writeShort;

/**
 * A {@link Socket} that speaks the Shadowsocks AEAD stream protocol over an
 * existing socket.
 * <p>
 * {@link #getOutputStream()} returns a {@link SealingOutputStream} and
 * {@link #getInputStream()} an {@link OpeningInputStream}.
 */
public final class ShadowsocksSocket extends Socket
{
	private final Socket socket;
	private final KeyConfig config;
	private final SecureRandom random = new SecureRandom();
	/**
	 * This class only stores and returns the flag. volatile makes a value set on one thread
	 * visible to others.
	 */
	private volatile boolean ready;
	/**
	 * Written by sendHeader and read by the response check on the input side. volatile lets a
	 * reading thread see the salt the writing thread stored.
	 */
	private volatile byte[] requestSalt;
	private SealingOutputStream encryptedOutput;
	private OpeningInputStream decryptedInput;

	public ShadowsocksSocket(Socket socket, KeyConfig config)
	{
		super();
		this.socket = socket;
		this.config = config;
	}

	@Override
	public synchronized void close() throws IOException
	{
		socket.close();
	}

	public boolean isReady()
	{
		return this.ready;
	}

	public void setReady(boolean inReady)
	{
		this.ready = inReady;
	}

	@Override
	public InetAddress getInetAddress()
	{
		return socket.getInetAddress();
	}

	@Override
	public synchronized InputStream getInputStream() throws IOException
	{
		// The stream is created on the first call and cached, so every caller shares one
		// decrypting stream and its buffer. synchronized stops two threads from creating two
		// streams.
		if (decryptedInput == null)
			decryptedInput = new OpeningInputStream(socket.getInputStream());
		return decryptedInput;
	}

	@Override
	public int getLocalPort()
	{
		return socket.getLocalPort();
	}

	@Override
	public SocketAddress getLocalSocketAddress()
	{
		return socket.getLocalSocketAddress();
	}

	@Override
	public synchronized OutputStream getOutputStream() throws IOException
	{
		if (encryptedOutput == null)
			encryptedOutput = new SealingOutputStream(socket.getOutputStream());
		return encryptedOutput;
	}

	@Override
	public int getPort()
	{
		return socket.getPort();
	}

	@Override
	public SocketAddress getRemoteSocketAddress()
	{
		return socket.getRemoteSocketAddress();
	}

	@Override
	public int getSoTimeout() throws SocketException
	{
		return socket.getSoTimeout();
	}

	@Override
	public boolean getTcpNoDelay() throws SocketException
	{
		return socket.getTcpNoDelay();
	}

	@Override
	public boolean isBound()
	{
		return socket.isBound();
	}

	@Override
	public boolean isClosed()
	{
		return socket.isClosed();
	}

	@Override
	public boolean isConnected()
	{
		return socket.isConnected();
	}

	@Override
	public boolean isInputShutdown()
	{
		return socket.isInputShutdown();
	}

	@Override
	public boolean isOutputShutdown()
	{
		return socket.isOutputShutdown();
	}

	@Override
	public void setSoTimeout(int timeout) throws SocketException
	{
		socket.setSoTimeout(timeout);
	}

	@Override
	public void setTcpNoDelay(boolean on) throws SocketException
	{
		socket.setTcpNoDelay(on);
	}

	@Override
	public void shutdownInput() throws IOException
	{
		socket.shutdownInput();
	}

	@Override
	public void shutdownOutput() throws IOException
	{
		socket.shutdownOutput();
	}

	public final class SealingOutputStream extends OutputStream
	{
		private final OutputStream out;
		private AeadCipher cipher;
		private boolean headerSent;

		SealingOutputStream(OutputStream out)
		{
			this.out = out;
		}

		private byte[] buildHeader(byte[] addr, byte[] ps) throws IOException
		{
			// When a payload is attached, no padding is added. Otherwise 0 to 255 random bytes are
			// added, and their count is written as two big-endian bytes; for example, 200 is
			// written as 0x00, 0xC8.
			boolean hasSup = ps != null && ps.length > 0;
			int paddingSize = hasSup ? 0 : random.nextInt(256);
			byte[] padding = new byte[paddingSize];
			if (paddingSize > 0)
				random.nextBytes(padding);

			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			buf.write(addr);
			buf.write((paddingSize >> 8) & 0xff);
			buf.write(paddingSize & 0xff);
			buf.write(padding);
			if (hasSup)
				buf.write(ps);
			return buf.toByteArray();
		}

		/**
		 * Runs only once, and later calls return 0 without writing. On success it returns the
		 * number of bytes sent.
		 */
		public synchronized int sendHeader(String host, int port, byte[] payload) throws Exception
		{
			if (headerSent)
				return 0;
			byte[] salt = new byte[config.method.saltLength];
			random.nextBytes(salt);
			// The salt is stored before anything is sent, so a response read right after the flush
			// can be checked against it.
			requestSalt = salt;
			cipher = new AeadCipher(config.encryptPacket(salt), config.method.useChaCha);

			ByteArrayOutputStream hdr = new ByteArrayOutputStream();
			hdr.write(salt);
			hdr.write(config.buildIdentityHeaders(salt));

			byte[] addr = encodeAddress(host, port);
			if (config.method.hasSessionHeaders)
			{
				byte[] ss = buildHeader(addr, payload);
				// The sealed length must fit the two-byte field at offset 9, so anything over
				// 65535 bytes is rejected.
				if (ss.length > 0xffff)
					throw new IOException("Shadowsocks request header too large: " + ss.length);
				// type (1), timestamp in seconds (8), length of the sealed header (2)
				byte[] meta = new byte[11];
				// Type 0 marks a request, and the reader requires type 1 in the response.
				meta[0] = 0;
				writeLong(meta, 1, System.currentTimeMillis() / 1000L);
				writeShort(meta, 9, ss.length);
				hdr.write(cipher.encrypt(meta));
				hdr.write(cipher.encrypt(ss));
			}
			else
			{
				// Without session headers, the address and any payload go out as ordinary chunks
				// on the same cipher that later writes use.
				byte[] first = payload != null ? concat(addr, payload) : addr;
				writeChunks(hdr, first, 0, first.length);
			}
			byte[] bytes = hdr.toByteArray();
			out.write(bytes);
			out.flush();
			// The flag is set only after the flush succeeds, so a failed send can be repeated,
			// which draws a new salt and cipher.
			headerSent = true;
			return bytes.length;
		}

		@Override
		public synchronized void write(int b) throws IOException
		{
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public synchronized void write(byte[] data, int off, int len) throws IOException
		{
			// Data written before sendHeader is refused rather than sent unsealed.
			if (!headerSent || cipher == null)
				throw new IOException("Shadowsocks request header not sent");
			try
			{
				ByteArrayOutputStream frame = new ByteArrayOutputStream();
				writeChunks(frame, data, off, len);
				out.write(frame.toByteArray());
				out.flush();
			}
			catch (IOException e)
			{
				// IOExceptions pass through unchanged, while other cipher failures are wrapped in
				// an IOException.
				throw e;
			}
			catch (Exception e)
			{
				throw new IOException("Shadowsocks seal failed", e);
			}
		}

		/**
		 * Each chunk carries at most 16383 bytes: an encrypted two-byte length followed by the
		 * encrypted data. For example, 40000 bytes give chunks of 16383, 16383 and 7234, and a
		 * length of 0 writes nothing.
		 */
		private void writeChunks(ByteArrayOutputStream dst, byte[] data, int off, int len) throws Exception
		{
			int cursor = off;
			int remaining = len;
			while (remaining > 0)
			{
				int n = Math.min(remaining, 16383);
				byte[] size = new byte[2];
				writeShort(size, 0, n);
				// Size and data are sealed in two separate cipher calls in this order, matching
				// the reader's size-then-body decrypts.
				dst.write(cipher.encrypt(size));
				dst.write(cipher.encrypt(Arrays.copyOfRange(data, cursor, cursor + n)));
				cursor += n;
				remaining -= n;
			}
		}

		@Override
		public void flush() throws IOException
		{
			out.flush();
		}

		@Override
		public void close() throws IOException
		{
			out.close();
		}
	}

	public final class OpeningInputStream extends InputStream
	{
		private final InputStream in;
		private AeadCipher cipher;
		private boolean headerRead;
		private byte[] buffer = new byte[0];
		private int position;
		private boolean eof;

		OpeningInputStream(InputStream in)
		{
			this.in = in;
		}

		@Override
		public int read() throws IOException
		{
			byte[] b = new byte[1];
			int n = read(b, 0, 1);
			// The byte is masked to 0..255 so that 0xFF is not confused with the -1 end marker.
			return n < 0 ? -1 : b[0] & 0xff;
		}

		@Override
		public synchronized int read(byte[] dst, int off, int len) throws IOException
		{
			// A zero-length request returns 0 without reading the socket or the header.
			if (len == 0)
				return 0;
			if (!ensureData())
				return -1;
			// A read copies at most what is left of the current decrypted chunk, so it can return
			// fewer bytes than asked even when more chunks follow.
			int n = Math.min(len, buffer.length - position);
			System.arraycopy(buffer, position, dst, off, n);
			position += n;
			return n;
		}

		@Override
		public int available()
		{
			// Counts only bytes already decrypted, never bytes still waiting on the socket.
			return buffer.length - position;
		}

		private boolean ensureData() throws IOException
		{
			// This loops because a header may leave the buffer empty, in which case the next chunk
			// must be read before anything can be returned.
			while (position >= buffer.length)
			{
				if (eof)
					return false;
				try
				{
					if (!headerRead)
					{
						readHeader();
						if (position < buffer.length)
							return true;
					}
					else
					{
						if (!readChunk())
							return false;
					}
				}
				catch (EOFException e)
				{
					// End of stream sticks, so later reads return -1 without touching the socket
					// again.
					eof = true;
					throw e;
				}
				catch (IOException e)
				{
					throw e;
				}
				catch (Exception e)
				{
					throw new IOException("Shadowsocks open failed", e);
				}
			}
			return true;
		}

		private void readHeader() throws Exception
		{
			// The response's own salt comes first on the wire and keys the decrypting cipher.
			byte[] salt = readFully(config.method.saltLength);
			cipher = new AeadCipher(config.encryptPacket(salt), config.method.useChaCha);
			if (config.method.hasSessionHeaders)
			{
				// type (1), timestamp (8), request salt, length (2), tag (16)
				byte[] meta = cipher.decrypt(readFully(config.method.saltLength + 11 + 16));
				if (meta[0] != 1)
					throw new IOException("Shadowsocks: bad response header type " + meta[0]);
				checkTimestamp(readLong(meta, 1));
				// The echoed request salt sits at offset 9, after the type byte and the 8-byte
				// timestamp, and is followed by the two-byte length.
				byte[] rs = Arrays.copyOfRange(meta, 9, 9 + config.method.saltLength);
				// A response is accepted only if it echoes the salt this socket sent, so reading
				// before sendHeader fails here.
				if (requestSalt == null || !Arrays.equals(rs, requestSalt))
					throw new IOException("Shadowsocks: response salt mismatch");
				int size = readShort(meta, 9 + config.method.saltLength);
				// The decrypted header payload becomes the first data that read hands back.
				setBuffer(cipher.decrypt(readFully(size + 16)));
			}
			headerRead = true;
		}

		private boolean readChunk() throws Exception
		{
			// An end of stream before a chunk's first byte ends the stream cleanly, while an end
			// partway through a chunk throws EOFException.
			byte[] sizeBlock = readOptionalBlock(2 + 16);
			if (sizeBlock == null)
			{
				eof = true;
				return false;
			}
			int size = readShort(cipher.decrypt(sizeBlock), 0);
			if (size <= 0 || size > 65535)
				throw new IOException("Shadowsocks: invalid chunk length " + size);
			// The chunk body is followed by a 16-byte tag, so size + 16 bytes are read.
			setBuffer(cipher.decrypt(readFully(size + 16)));
			return true;
		}

		private void setBuffer(byte[] data)
		{
			this.buffer = data;
			this.position = 0;
		}

		private byte[] readFully(int len) throws IOException
		{
			byte[] buf = new byte[len];
			int off = 0;
			while (off < len)
			{
				int n = in.read(buf, off, len - off);
				if (n < 0)
					throw new EOFException();
				off += n;
			}
			return buf;
		}

		private byte[] readOptionalBlock(int len) throws IOException
		{
			// Reading a single byte first tells an end at a chunk boundary apart from a truncated
			// chunk.
			int first = in.read();
			if (first < 0)
				return null;
			byte[] buf = new byte[len];
			buf[0] = (byte) first;
			int off = 1;
			while (off < len)
			{
				int n = in.read(buf, off, len - off);
				if (n < 0)
					throw new EOFException();
				off += n;
			}
			return buf;
		}

		@Override
		public void close() throws IOException
		{
			in.close();
		}

		private void checkTimestamp(long ssToken) throws IOException
		{
			// A timestamp within 30 seconds either side of the local clock is accepted. For
			// example, a local time of 1000 and a token of 965 differ by 35, so the check fails.
			long deltaSec = Math.abs(System.currentTimeMillis() / 1000L - ssToken);
			if (deltaSec > 30)
				throw new IOException("Shadowsocks: response timestamp outside window");
		}
	}
}
