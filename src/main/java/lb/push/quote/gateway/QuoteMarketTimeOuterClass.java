// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.push.quote.gateway;

public final class QuoteMarketTimeOuterClass {
    private QuoteMarketTimeOuterClass() {
    }

    public static final class QuoteMarketTime {
        public static final class SubMarketTime {
            private static final SubMarketTime DEFAULT_INSTANCE = new SubMarketTime(new Builder());
            private final String subMarket;
            private final int tradeStatus;
            private final int delayTradeStatus;
            private final long timestamp;
            private SubMarketTime(Builder b) {
                subMarket = b.subMarket;
                tradeStatus = b.tradeStatus;
                delayTradeStatus = b.delayTradeStatus;
                timestamp = b.timestamp;
            }
            public String getSubMarket() { return subMarket; }
            public int getTradeStatus() { return tradeStatus; }
            public int getDelayTradeStatus() { return delayTradeStatus; }
            public long getTimestamp() { return timestamp; }
            public static SubMarketTime getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(SubMarketTime prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.subMarket = subMarket;
                b.tradeStatus = tradeStatus;
                b.delayTradeStatus = delayTradeStatus;
                b.timestamp = timestamp;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = subMarket; if (!v.isEmpty()) out.writeString(1, v); }
                { int v = tradeStatus; if (v != 0) out.writeInt32(2, v); }
                { int v = delayTradeStatus; if (v != 0) out.writeInt32(3, v); }
                { long v = timestamp; if (v != 0) out.writeInt64(4, v); }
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
            public static SubMarketTime parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static SubMarketTime parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 10: b.subMarket = in.readStringRequireUtf8(); break;
                            case 16: b.tradeStatus = in.readInt32(); break;
                            case 24: b.delayTradeStatus = in.readInt32(); break;
                            case 32: b.timestamp = in.readInt64(); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private String subMarket = "";
                private int tradeStatus = 0;
                private int delayTradeStatus = 0;
                private long timestamp = 0L;
                private Builder() {
                }
                public Builder setSubMarket(String value) { subMarket = value == null ? "" : value; return this; }
                public String getSubMarket() { return subMarket; }
                public Builder clearSubMarket() { subMarket = ""; return this; }
                public Builder setTradeStatus(int value) { tradeStatus = value; return this; }
                public int getTradeStatus() { return tradeStatus; }
                public Builder clearTradeStatus() { tradeStatus = 0; return this; }
                public Builder setDelayTradeStatus(int value) { delayTradeStatus = value; return this; }
                public int getDelayTradeStatus() { return delayTradeStatus; }
                public Builder clearDelayTradeStatus() { delayTradeStatus = 0; return this; }
                public Builder setTimestamp(long value) { timestamp = value; return this; }
                public long getTimestamp() { return timestamp; }
                public Builder clearTimestamp() { timestamp = 0L; return this; }
                public SubMarketTime build() { return new SubMarketTime(this); }
            }
        }
        private static final QuoteMarketTime DEFAULT_INSTANCE = new QuoteMarketTime(new Builder());
        private final String market;
        private final int tradeStatus;
        private final long timestamp;
        private final java.util.List<SubMarketTime> subMarketTimes;
        private QuoteMarketTime(Builder b) {
            market = b.market;
            tradeStatus = b.tradeStatus;
            timestamp = b.timestamp;
            subMarketTimes = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.subMarketTimes));
        }
        public String getMarket() { return market; }
        public int getTradeStatus() { return tradeStatus; }
        public long getTimestamp() { return timestamp; }
        public java.util.List<SubMarketTime> getSubMarketTimesList() { return subMarketTimes; }
        public int getSubMarketTimesCount() { return subMarketTimes.size(); }
        public SubMarketTime getSubMarketTimes(int index) { return subMarketTimes.get(index); }
        public static QuoteMarketTime getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(QuoteMarketTime prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.market = market;
            b.tradeStatus = tradeStatus;
            b.timestamp = timestamp;
            b.subMarketTimes.addAll(subMarketTimes);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = market; if (!v.isEmpty()) out.writeString(1, v); }
            { int v = tradeStatus; if (v != 0) out.writeInt32(2, v); }
            { long v = timestamp; if (v != 0) out.writeInt64(3, v); }
            for (SubMarketTime v : subMarketTimes) out.writeByteArray(4, v.toByteArray());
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
        public static QuoteMarketTime parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static QuoteMarketTime parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.market = in.readStringRequireUtf8(); break;
                        case 16: b.tradeStatus = in.readInt32(); break;
                        case 24: b.timestamp = in.readInt64(); break;
                        case 34: b.subMarketTimes.add(SubMarketTime.parseFrom(in.readByteArray())); break;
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
            private final java.util.List<SubMarketTime> subMarketTimes = new java.util.ArrayList<>();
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
            public java.util.List<SubMarketTime> getSubMarketTimesList() { return java.util.Collections.unmodifiableList(subMarketTimes); }
            public int getSubMarketTimesCount() { return subMarketTimes.size(); }
            public SubMarketTime getSubMarketTimes(int index) { return subMarketTimes.get(index); }
            public Builder addSubMarketTimes(SubMarketTime value) { subMarketTimes.add(value); return this; }
            public Builder addSubMarketTimes(SubMarketTime.Builder value) { subMarketTimes.add(value.build()); return this; }
            public Builder setSubMarketTimes(int index, SubMarketTime value) { subMarketTimes.set(index, value); return this; }
            public Builder addAllSubMarketTimes(Iterable<? extends SubMarketTime> values) { for (SubMarketTime v : values) subMarketTimes.add(v); return this; }
            public Builder clearSubMarketTimes() { subMarketTimes.clear(); return this; }
            public QuoteMarketTime build() { return new QuoteMarketTime(this); }
        }
    }

}
