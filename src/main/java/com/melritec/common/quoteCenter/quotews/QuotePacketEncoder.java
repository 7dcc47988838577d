package com.melritec.common.quoteCenter.quotews;

import java.nio.ByteBuffer;

/**
 * Frames of the quote socket, big-endian: version (1 byte), type (1: 0 request, 1 response, 2 push),
 * verify (1), gzip (1), command (4), request id (4), body length (4), then the protobuf body.
 */
public final class QuotePacketEncoder {
    public static final int HEADER_SIZE = 16;
    public static final int TYPE_REQUEST = 0;
    public static final int TYPE_RESPONSE = 1;
    public static final int TYPE_PUSH = 2;

    private QuotePacketEncoder() {
    }

    public static ByteBuffer encode(int version, int type, int verify, int gzip, int command, int requestId, byte[] body) {
        int length = body == null ? 0 : body.length;
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + length);
        buffer.put((byte) version).put((byte) type).put((byte) verify).put((byte) gzip);
        buffer.putInt(command).putInt(requestId).putInt(length);
        if (length > 0) buffer.put(body);
        buffer.flip();
        return buffer;
    }

    /** A received frame. */
    public static final class Packet {
        public final int version;
        public final int type;
        public final int command;
        public final int requestId;
        public final byte[] body;

        Packet(int version, int type, int command, int requestId, byte[] body) {
            this.version = version;
            this.type = type;
            this.command = command;
            this.requestId = requestId;
            this.body = body;
        }
    }

    /** The frame in buffer, or null when it is shorter than its header says. */
    public static Packet decode(ByteBuffer buffer) {
        if (buffer == null || buffer.remaining() < HEADER_SIZE) return null;
        ByteBuffer b = buffer.duplicate();
        int version = b.get();
        int type = b.get();
        b.get();
        b.get();
        int command = b.getInt();
        int requestId = b.getInt();
        int length = b.getInt();
        if (length < 0 || b.remaining() < length) return null;
        byte[] body = new byte[length];
        b.get(body);
        return new Packet(version, type, command, requestId, body);
    }
}
