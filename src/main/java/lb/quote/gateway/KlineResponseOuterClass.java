// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class KlineResponseOuterClass {
    private KlineResponseOuterClass() {
    }

    public static final class KlineResponse {
        public static final class Kline {
            private static final Kline DEFAULT_INSTANCE = new Kline(new Builder());
            private final long timestamp;
            private final String open;
            private final String high;
            private final String low;
            private final String close;
            private final long amount;
            private final String balance;
            private final String factorA;
            private final String factorB;
            private final String prevClose;
            private Kline(Builder b) {
                timestamp = b.timestamp;
                open = b.open;
                high = b.high;
                low = b.low;
                close = b.close;
                amount = b.amount;
                balance = b.balance;
                factorA = b.factorA;
                factorB = b.factorB;
                prevClose = b.prevClose;
            }
            public long getTimestamp() { return timestamp; }
            public String getOpen() { return open; }
            public String getHigh() { return high; }
            public String getLow() { return low; }
            public String getClose() { return close; }
            public long getAmount() { return amount; }
            public String getBalance() { return balance; }
            public String getFactorA() { return factorA; }
            public String getFactorB() { return factorB; }
            public String getPrevClose() { return prevClose; }
            public static Kline getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Kline prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.timestamp = timestamp;
                b.open = open;
                b.high = high;
                b.low = low;
                b.close = close;
                b.amount = amount;
                b.balance = balance;
                b.factorA = factorA;
                b.factorB = factorB;
                b.prevClose = prevClose;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { long v = timestamp; if (v != 0) out.writeInt64(1, v); }
                { String v = open; if (!v.isEmpty()) out.writeString(2, v); }
                { String v = high; if (!v.isEmpty()) out.writeString(3, v); }
                { String v = low; if (!v.isEmpty()) out.writeString(4, v); }
                { String v = close; if (!v.isEmpty()) out.writeString(5, v); }
                { long v = amount; if (v != 0) out.writeInt64(6, v); }
                { String v = balance; if (!v.isEmpty()) out.writeString(7, v); }
                { String v = factorA; if (!v.isEmpty()) out.writeString(8, v); }
                { String v = factorB; if (!v.isEmpty()) out.writeString(9, v); }
                { String v = prevClose; if (!v.isEmpty()) out.writeString(10, v); }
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
            public static Kline parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static Kline parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 8: b.timestamp = in.readInt64(); break;
                            case 18: b.open = in.readStringRequireUtf8(); break;
                            case 26: b.high = in.readStringRequireUtf8(); break;
                            case 34: b.low = in.readStringRequireUtf8(); break;
                            case 42: b.close = in.readStringRequireUtf8(); break;
                            case 48: b.amount = in.readInt64(); break;
                            case 58: b.balance = in.readStringRequireUtf8(); break;
                            case 66: b.factorA = in.readStringRequireUtf8(); break;
                            case 74: b.factorB = in.readStringRequireUtf8(); break;
                            case 82: b.prevClose = in.readStringRequireUtf8(); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private long timestamp = 0L;
                private String open = "";
                private String high = "";
                private String low = "";
                private String close = "";
                private long amount = 0L;
                private String balance = "";
                private String factorA = "";
                private String factorB = "";
                private String prevClose = "";
                private Builder() {
                }
                public Builder setTimestamp(long value) { timestamp = value; return this; }
                public long getTimestamp() { return timestamp; }
                public Builder clearTimestamp() { timestamp = 0L; return this; }
                public Builder setOpen(String value) { open = value == null ? "" : value; return this; }
                public String getOpen() { return open; }
                public Builder clearOpen() { open = ""; return this; }
                public Builder setHigh(String value) { high = value == null ? "" : value; return this; }
                public String getHigh() { return high; }
                public Builder clearHigh() { high = ""; return this; }
                public Builder setLow(String value) { low = value == null ? "" : value; return this; }
                public String getLow() { return low; }
                public Builder clearLow() { low = ""; return this; }
                public Builder setClose(String value) { close = value == null ? "" : value; return this; }
                public String getClose() { return close; }
                public Builder clearClose() { close = ""; return this; }
                public Builder setAmount(long value) { amount = value; return this; }
                public long getAmount() { return amount; }
                public Builder clearAmount() { amount = 0L; return this; }
                public Builder setBalance(String value) { balance = value == null ? "" : value; return this; }
                public String getBalance() { return balance; }
                public Builder clearBalance() { balance = ""; return this; }
                public Builder setFactorA(String value) { factorA = value == null ? "" : value; return this; }
                public String getFactorA() { return factorA; }
                public Builder clearFactorA() { factorA = ""; return this; }
                public Builder setFactorB(String value) { factorB = value == null ? "" : value; return this; }
                public String getFactorB() { return factorB; }
                public Builder clearFactorB() { factorB = ""; return this; }
                public Builder setPrevClose(String value) { prevClose = value == null ? "" : value; return this; }
                public String getPrevClose() { return prevClose; }
                public Builder clearPrevClose() { prevClose = ""; return this; }
                public Kline build() { return new Kline(this); }
            }
        }
        private static final KlineResponse DEFAULT_INSTANCE = new KlineResponse(new Builder());
        private final String counterId;
        private final java.util.List<Kline> klines;
        private KlineResponse(Builder b) {
            counterId = b.counterId;
            klines = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.klines));
        }
        public String getCounterId() { return counterId; }
        public java.util.List<Kline> getKlinesList() { return klines; }
        public int getKlinesCount() { return klines.size(); }
        public Kline getKlines(int index) { return klines.get(index); }
        public static KlineResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(KlineResponse prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.klines.addAll(klines);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            for (Kline v : klines) out.writeByteArray(2, v.toByteArray());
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
        public static KlineResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static KlineResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 18: b.klines.add(Kline.parseFrom(in.readByteArray())); break;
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
            private final java.util.List<Kline> klines = new java.util.ArrayList<>();
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
            public java.util.List<Kline> getKlinesList() { return java.util.Collections.unmodifiableList(klines); }
            public int getKlinesCount() { return klines.size(); }
            public Kline getKlines(int index) { return klines.get(index); }
            public Builder addKlines(Kline value) { klines.add(value); return this; }
            public Builder addKlines(Kline.Builder value) { klines.add(value.build()); return this; }
            public Builder setKlines(int index, Kline value) { klines.set(index, value); return this; }
            public Builder addAllKlines(Iterable<? extends Kline> values) { for (Kline v : values) klines.add(v); return this; }
            public Builder clearKlines() { klines.clear(); return this; }
            public KlineResponse build() { return new KlineResponse(this); }
        }
    }

}
