/*
 * Splits a byte stream into frames, each a 12-byte big-endian header followed by a payload. A
 * frame may arrive over several processMessage calls, and one call may hold more than one frame.
 * The shared FrameState carries the header values, the payload gathered so far and the count of
 * header bytes still to skip. Each complete payload is decoded to a String and passed with the
 * header's code to the listener, and reset then readies the state for the next header.
 */
package sdp;

import app.di.analysis.Logger;

import messages.SdpSocketInMessage;

import kotlin.jvm.functions.Function1;

import java.nio.ByteBuffer;
import java.util.Arrays;

import kotlin.Unit;

public class SdpSocketReader2 {
    /**
     * Kept across calls, so payload bytes from a later input join the same message.
     */
    public final FrameState frame = new FrameState();
    public final Function1<SdpSocketInMessage, Unit> listener;

    public SdpSocketReader2(Function1<SdpSocketInMessage, Unit> listener) {
        this.listener = listener;
    }

    /**
     * A null header makes the next pass parse 12 new bytes, headerLength 12 makes the append step
     * skip them, and the payload becomes empty.
     */
    public final void reset(FrameState frame) {
        frame.setRequestId(null);
        frame.setCode(null);
        frame.setFlags(null);
        frame.setHeader(null);
        frame.setPayload(ByteBuffer.allocate(2 * 0));
        frame.setHeaderLength(12);
        frame.setPayloadLength(0);
        frame.setBytesRead(0);
        frame.setChunkSize(0);
    }

    public void copyBytes(byte[] dst, int dstOffset, byte[] src, int srcStart, int srcCount) {
        for (int i = srcStart; i < srcStart + srcCount; i++) {
            dst[dstOffset + i - srcStart] = src[i];
        }
    }

    public final void dispatchMessage(int code, String payload) {
        listener.invoke(new SdpSocketInMessage(code, payload));
    }

    public final boolean hasNoHeader(FrameState frame) {
        return frame.getHeader() == null;
    }

    /**
     * Each pass either parses a header or appends payload, and the loop ends once data is used up.
     * Any exception ends processing of this input, is logged and resets frame; one example is a code above
     * Integer.MAX_VALUE in toIntExact.
     */
    public void processMessage(byte[] incomingData) {
        byte[] data = incomingData;
        Logger.Companion.logInfo("SdpSocketReaderHelper", "Process message with length: " + data.length);
        try {
            while (data.length > 0) {
                if (hasNoHeader(frame)) {
                    byte[] header;
                    ByteBuffer buffer;
                    // With no header pending, input under 12 bytes is logged and discarded below,
                    // not kept for the next call.
                    if (data.length >= 12) {
                        // 12-byte header of big-endian 32-bit values
                        header = ByteBuffer.allocate(2 * 6).array();
                        copyBytes(header, 0, data, 0, 12);

                        buffer = ByteBuffer.wrap(header);
                        frame.setHeader(buffer);
                        frame.setRequestId(readUint32(header, 0));
                        frame.setCode(readUint32(header, 4));
                        frame.setFlags(readUint32(header, 8));
                        frame.setPayloadLength(readUint32(header, 8));

                        // Payloads over 262144 bytes (256 KiB) are refused: the rest of this input
                        // is dropped and the state is reset.
                        if (this.frame.getPayloadLength() > 262144) {
                            Logger.Companion.logError("SdpSocketReaderHelper", "processMessage: payload too large");
                            Logger.Companion.logError("SdpSocketReaderHelper", "processMessage payload: " + this.frame.getPayloadLength() + " > 262144");
                            data = ByteBuffer.allocate(2 * 0).array();
                            reset(frame);
                            continue;
                        }
                        // An empty payload is dispatched at once with an empty string, and the
                        // rest of this input is dropped.
                        if (frame.getPayloadLength() == 0) {
                            String payload = new String(frame.getPayload().array());
                            dispatchMessage(Math.toIntExact(frame.getCode()), payload);
                            data = ByteBuffer.allocate(2 * 0).array();
                            reset(frame);
                            continue;
                        }
                    } else {
                        data = ByteBuffer.allocate(2 * 0).array();
                        Logger.Companion.logError("SdpSocketReaderHelper", "processMessage: headers not found");
                        continue;
                    }
                }
                // Append the next chunk of payload bytes that follow the header
                if (data.length > frame.getHeaderLength()) {
                    // The chunk is the smaller of the bytes available and the bytes still owed.
                    // Example: 16 input bytes with payloadLength 10 give min(16 - 12, 10 - 0) = 4,
                    // and a later 6-byte input gives min(6 - 0, 10 - 4) = 6, which completes the
                    // payload.
                    if (data.length - frame.getHeaderLength() < frame.getPayloadLength() - frame.getBytesRead()) {
                        frame.setChunkSize(data.length - frame.getHeaderLength());
                    } else {
                        frame.setChunkSize((int) (frame.getPayloadLength() - frame.getBytesRead()));
                    }
                    frame.setBytesRead(frame.getBytesRead() + frame.getChunkSize());
                    // ByteBuffer capacity is fixed, so each pass builds a new buffer holding the
                    // old payload plus the chunk.
                    byte[] array = frame.getPayload().array();
                    byte[] copyOfRange = Arrays.copyOfRange(data, frame.getHeaderLength(),
                            frame.getHeaderLength() + frame.getChunkSize());
                    ByteBuffer allocate = ByteBuffer.allocate(array.length + copyOfRange.length);
                    allocate.put(array);
                    allocate.put(copyOfRange);
                    frame.setPayload(allocate);
                }
                if (frame.getBytesRead() == frame.getPayloadLength()) {
                    // new String decodes with the platform default charset.
                    String payload = new String(frame.getPayload().array());
                    dispatchMessage(Math.toIntExact(frame.getCode()), payload);
                }
                // Keeps only the bytes after the header and the consumed chunk. Example: a 20-byte
                // input with payloadLength 5 leaves bytes 17 to 19, which the next pass treats as
                // a header and, being under 12 bytes, discards.
                data = ByteBuffer.wrap(Arrays.copyOfRange(data, frame.getHeaderLength() + frame.getChunkSize(),
                        data.length)).array();
                frame.setHeaderLength(0);
                frame.setChunkSize(0);
                // A partial frame keeps its header and bytesRead for the next call.
                if (frame.getBytesRead() == frame.getPayloadLength()) {
                    reset(frame);
                }
            }
        } catch (Exception e) {
            Logger.Companion.logInfo("SdpSocketReaderHelper", "processMessage exception: " + e);
            reset(frame);
        }
    }

    public static class FrameState {
        public ByteBuffer header;
        public ByteBuffer payload = ByteBuffer.allocate(0);
        public Long requestId;
        public Long code;
        public Long flags;
        public int chunkSize = 0;
        public long payloadLength = 0;
        /**
         * Bytes at the start of the current input that belong to the header: 12 for a new frame, 0
         * after its first pass.
         */
        public int headerLength = 12;
        public int bytesRead = 0;

        public int getChunkSize() {
            return chunkSize;
        }

        public void setChunkSize(int chunkSize) {
            this.chunkSize = chunkSize;
        }

        public long getPayloadLength() {
            return payloadLength;
        }

        public void setPayloadLength(long payloadLength) {
            this.payloadLength = payloadLength;
        }

        public ByteBuffer getHeader() {
            return header;
        }

        public void setHeader(ByteBuffer header) {
            this.header = header;
        }

        public ByteBuffer getPayload() {
            return payload;
        }

        public void setPayload(ByteBuffer payload) {
            this.payload = payload;
        }

        public void setRequestId(Long requestId) {
            this.requestId = requestId;
        }

        public Long getCode() {
            return code;
        }

        public void setCode(Long code) {
            this.code = code;
        }

        public void setFlags(Long flags) {
            this.flags = flags;
        }

        public int getHeaderLength() {
            return headerLength;
        }

        public void setHeaderLength(int headerLength) {
            this.headerLength = headerLength;
        }

        public int getBytesRead() {
            return bytesRead;
        }

        public void setBytesRead(int bytesRead) {
            this.bytesRead = bytesRead;
        }

        public FrameState() {
        }
    }

    // Reads a big-endian unsigned 32-bit value
    public final long readUint32(byte[] header, int i) {
        // Masking with 0xFFL keeps negative bytes from sign-extending. Example: FF FF FF FF gives
        // 4294967295, which Math.toIntExact rejects when it is read as the code.
        long result = (header[i] & 0xFFL) << 24 | (header[i + 1] & 0xFFL) << 16 | (header[i + 2] & 0xFFL) << 8;
        result = result | header[i + 3] & 0xFFL;

        return result;
    }
}
