// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class MarketClearOuterClass {
    private MarketClearOuterClass() {
    }

    public static final class MarketClear {
        private static final MarketClear DEFAULT_INSTANCE = new MarketClear(new Builder());
        private final String market;
        private final int tradeStatus;
        private final long timestamp;
        private MarketClear(Builder b) {
            market = b.market;
            tradeStatus = b.tradeStatus;
            timestamp = b.timestamp;
        }
        public String getMarket() { return market; }
        public int getTradeStatus() { return tradeStatus; }
        public long getTimestamp() { return timestamp; }
        public static MarketClear getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(MarketClear prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.market = market;
            b.tradeStatus = tradeStatus;
            b.timestamp = timestamp;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = market; if (!v.isEmpty()) out.writeString(1, v); }
            { int v = tradeStatus; if (v != 0) out.writeInt32(2, v); }
            { long v = timestamp; if (v != 0) out.writeInt64(3, v); }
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
        public static MarketClear parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static MarketClear parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.market = in.readStringRequireUtf8(); break;
                        case 16: b.tradeStatus = in.readInt32(); break;
                        case 24: b.timestamp = in.readInt64(); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private String market = "";
            private int tradeStatus = 0;
            private long timestamp = 0L;
            private Builder() {
            }
            public Builder setMarket(String value) { market = value == null ? "" : value; return this; }
            public String getMarket() { return market; }
            public Builder clearMarket() { market = ""; return this; }
            public Builder setTradeStatus(int value) { tradeStatus = value; return this; }
            public int getTradeStatus() { return tradeStatus; }
            public Builder clearTradeStatus() { tradeStatus = 0; return this; }
            public Builder setTimestamp(long value) { timestamp = value; return this; }
            public long getTimestamp() { return timestamp; }
            public Builder clearTimestamp() { timestamp = 0L; return this; }
            public MarketClear build() { return new MarketClear(this); }
        }
    }

}
