// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package quote.api;

public final class KlineRequestOuterClass {
    private KlineRequestOuterClass() {
    }

    public static final class KlineRequest {
        private static final KlineRequest DEFAULT_INSTANCE = new KlineRequest(new Builder());
        private final String counterId;
        private final int lineType;
        private final int lineNum;
        private final long timestamp;
        private final int direction;
        private final int adjustType;
        private KlineRequest(Builder b) {
            counterId = b.counterId;
            lineType = b.lineType;
            lineNum = b.lineNum;
            timestamp = b.timestamp;
            direction = b.direction;
            adjustType = b.adjustType;
        }
        public String getCounterId() { return counterId; }
        public int getLineType() { return lineType; }
        public int getLineNum() { return lineNum; }
        public long getTimestamp() { return timestamp; }
        public int getDirection() { return direction; }
        public int getAdjustType() { return adjustType; }
        public static KlineRequest getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(KlineRequest prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.lineType = lineType;
            b.lineNum = lineNum;
            b.timestamp = timestamp;
            b.direction = direction;
            b.adjustType = adjustType;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            { int v = lineType; if (v != 0) out.writeInt32(2, v); }
            { int v = lineNum; if (v != 0) out.writeInt32(3, v); }
            { long v = timestamp; if (v != 0) out.writeInt64(4, v); }
            { int v = direction; if (v != 0) out.writeInt32(5, v); }
            { int v = adjustType; if (v != 0) out.writeInt32(6, v); }
        }
        public byte[] toByteArray() {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try {
                com.google.protobuf.CodedOutputStream out = com.google.protobuf.CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }
        public com.google.protobuf.ByteString toByteString() { return com.google.protobuf.ByteString.copyFrom(toByteArray()); }
        public static KlineRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static KlineRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 16: b.lineType = in.readInt32(); break;
                        case 24: b.lineNum = in.readInt32(); break;
                        case 32: b.timestamp = in.readInt64(); break;
                        case 40: b.direction = in.readInt32(); break;
                        case 48: b.adjustType = in.readInt32(); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private String counterId = "";
            private int lineType = 0;
            private int lineNum = 0;
            private long timestamp = 0L;
            private int direction = 0;
            private int adjustType = 0;
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
            public Builder setLineType(int value) { lineType = value; return this; }
            public int getLineType() { return lineType; }
            public Builder clearLineType() { lineType = 0; return this; }
            public Builder setLineNum(int value) { lineNum = value; return this; }
            public int getLineNum() { return lineNum; }
            public Builder clearLineNum() { lineNum = 0; return this; }
            public Builder setTimestamp(long value) { timestamp = value; return this; }
            public long getTimestamp() { return timestamp; }
            public Builder clearTimestamp() { timestamp = 0L; return this; }
            public Builder setDirection(int value) { direction = value; return this; }
            public int getDirection() { return direction; }
            public Builder clearDirection() { direction = 0; return this; }
            public Builder setAdjustType(int value) { adjustType = value; return this; }
            public int getAdjustType() { return adjustType; }
            public Builder clearAdjustType() { adjustType = 0; return this; }
            public KlineRequest build() { return new KlineRequest(this); }
        }
    }

}
