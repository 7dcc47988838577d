// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class PriceOuterClass {
    private PriceOuterClass() {
    }

    public static final class Price {
        private static final Price DEFAULT_INSTANCE = new Price(new Builder());
        private final String lastDone;
        private final String prevClose;
        private final long amount;
        private final String balance;
        private final String high;
        private final String low;
        private final long timestamp;
        private Price(Builder b) {
            lastDone = b.lastDone;
            prevClose = b.prevClose;
            amount = b.amount;
            balance = b.balance;
            high = b.high;
            low = b.low;
            timestamp = b.timestamp;
        }
        public String getLastDone() { return lastDone; }
        public String getPrevClose() { return prevClose; }
        public long getAmount() { return amount; }
        public String getBalance() { return balance; }
        public String getHigh() { return high; }
        public String getLow() { return low; }
        public long getTimestamp() { return timestamp; }
        public static Price getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(Price prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.lastDone = lastDone;
            b.prevClose = prevClose;
            b.amount = amount;
            b.balance = balance;
            b.high = high;
            b.low = low;
            b.timestamp = timestamp;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = lastDone; if (!v.isEmpty()) out.writeString(1, v); }
            { String v = prevClose; if (!v.isEmpty()) out.writeString(2, v); }
            { long v = amount; if (v != 0) out.writeInt64(3, v); }
            { String v = balance; if (!v.isEmpty()) out.writeString(4, v); }
            { String v = high; if (!v.isEmpty()) out.writeString(5, v); }
            { String v = low; if (!v.isEmpty()) out.writeString(6, v); }
            { long v = timestamp; if (v != 0) out.writeInt64(7, v); }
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
        public static Price parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static Price parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.lastDone = in.readStringRequireUtf8(); break;
                        case 18: b.prevClose = in.readStringRequireUtf8(); break;
                        case 24: b.amount = in.readInt64(); break;
                        case 34: b.balance = in.readStringRequireUtf8(); break;
                        case 42: b.high = in.readStringRequireUtf8(); break;
                        case 50: b.low = in.readStringRequireUtf8(); break;
                        case 56: b.timestamp = in.readInt64(); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private String lastDone = "";
            private String prevClose = "";
            private long amount = 0L;
            private String balance = "";
            private String high = "";
            private String low = "";
            private long timestamp = 0L;
            private Builder() {
            }
            public Builder setLastDone(String value) { lastDone = value == null ? "" : value; return this; }
            public String getLastDone() { return lastDone; }
            public Builder clearLastDone() { lastDone = ""; return this; }
            public Builder setPrevClose(String value) { prevClose = value == null ? "" : value; return this; }
            public String getPrevClose() { return prevClose; }
            public Builder clearPrevClose() { prevClose = ""; return this; }
            public Builder setAmount(long value) { amount = value; return this; }
            public long getAmount() { return amount; }
            public Builder clearAmount() { amount = 0L; return this; }
            public Builder setBalance(String value) { balance = value == null ? "" : value; return this; }
            public String getBalance() { return balance; }
            public Builder clearBalance() { balance = ""; return this; }
            public Builder setHigh(String value) { high = value == null ? "" : value; return this; }
            public String getHigh() { return high; }
            public Builder clearHigh() { high = ""; return this; }
            public Builder setLow(String value) { low = value == null ? "" : value; return this; }
            public String getLow() { return low; }
            public Builder clearLow() { low = ""; return this; }
            public Builder setTimestamp(long value) { timestamp = value; return this; }
            public long getTimestamp() { return timestamp; }
            public Builder clearTimestamp() { timestamp = 0L; return this; }
            public Price build() { return new Price(this); }
        }
    }

}
