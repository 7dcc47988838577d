// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class BrokerListOuterClass {
    private BrokerListOuterClass() {
    }

    public static final class BrokerList {
        public static final class BrokerDepth {
            private static final BrokerDepth DEFAULT_INSTANCE = new BrokerDepth(new Builder());
            private final int priceLevel;
            private final String price;
            private final int count;
            private final long volume;
            private final java.util.List<String> brokers;
            private BrokerDepth(Builder b) {
                priceLevel = b.priceLevel;
                price = b.price;
                count = b.count;
                volume = b.volume;
                brokers = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.brokers));
            }
            public int getPriceLevel() { return priceLevel; }
            public String getPrice() { return price; }
            public int getCount() { return count; }
            public long getVolume() { return volume; }
            public java.util.List<String> getBrokersList() { return brokers; }
            public int getBrokersCount() { return brokers.size(); }
            public String getBrokers(int index) { return brokers.get(index); }
            public static BrokerDepth getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(BrokerDepth prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.priceLevel = priceLevel;
                b.price = price;
                b.count = count;
                b.volume = volume;
                b.brokers.addAll(brokers);
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { int v = priceLevel; if (v != 0) out.writeInt32(1, v); }
                { String v = price; if (!v.isEmpty()) out.writeString(2, v); }
                { int v = count; if (v != 0) out.writeInt32(3, v); }
                { long v = volume; if (v != 0) out.writeInt64(4, v); }
                for (String v : brokers) out.writeString(5, v);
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
            public static BrokerDepth parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static BrokerDepth parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 8: b.priceLevel = in.readInt32(); break;
                            case 18: b.price = in.readStringRequireUtf8(); break;
                            case 24: b.count = in.readInt32(); break;
                            case 32: b.volume = in.readInt64(); break;
                            case 42: b.brokers.add(in.readStringRequireUtf8()); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private int priceLevel = 0;
                private String price = "";
                private int count = 0;
                private long volume = 0L;
                private final java.util.List<String> brokers = new java.util.ArrayList<>();
                private Builder() {
                }
                public Builder setPriceLevel(int value) { priceLevel = value; return this; }
                public int getPriceLevel() { return priceLevel; }
                public Builder clearPriceLevel() { priceLevel = 0; return this; }
                public Builder setPrice(String value) { price = value == null ? "" : value; return this; }
                public String getPrice() { return price; }
                public Builder clearPrice() { price = ""; return this; }
                public Builder setCount(int value) { count = value; return this; }
                public int getCount() { return count; }
                public Builder clearCount() { count = 0; return this; }
                public Builder setVolume(long value) { volume = value; return this; }
                public long getVolume() { return volume; }
                public Builder clearVolume() { volume = 0L; return this; }
                public java.util.List<String> getBrokersList() { return java.util.Collections.unmodifiableList(brokers); }
                public int getBrokersCount() { return brokers.size(); }
                public String getBrokers(int index) { return brokers.get(index); }
                public Builder addBrokers(String value) { brokers.add(value); return this; }
                public Builder setBrokers(int index, String value) { brokers.set(index, value); return this; }
                public Builder addAllBrokers(Iterable<? extends String> values) { for (String v : values) brokers.add(v); return this; }
                public Builder clearBrokers() { brokers.clear(); return this; }
                public BrokerDepth build() { return new BrokerDepth(this); }
            }
        }
        private static final BrokerList DEFAULT_INSTANCE = new BrokerList(new Builder());
        private final String counterId;
        private final int quoteSrc;
        private final java.util.List<BrokerDepth> bidBrokers;
        private final java.util.List<BrokerDepth> askBrokers;
        private BrokerList(Builder b) {
            counterId = b.counterId;
            quoteSrc = b.quoteSrc;
            bidBrokers = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidBrokers));
            askBrokers = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askBrokers));
        }
        public String getCounterId() { return counterId; }
        public int getQuoteSrc() { return quoteSrc; }
        public java.util.List<BrokerDepth> getBidBrokersList() { return bidBrokers; }
        public int getBidBrokersCount() { return bidBrokers.size(); }
        public BrokerDepth getBidBrokers(int index) { return bidBrokers.get(index); }
        public java.util.List<BrokerDepth> getAskBrokersList() { return askBrokers; }
        public int getAskBrokersCount() { return askBrokers.size(); }
        public BrokerDepth getAskBrokers(int index) { return askBrokers.get(index); }
        public static BrokerList getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(BrokerList prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.quoteSrc = quoteSrc;
            b.bidBrokers.addAll(bidBrokers);
            b.askBrokers.addAll(askBrokers);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            { int v = quoteSrc; if (v != 0) out.writeInt32(2, v); }
            for (BrokerDepth v : bidBrokers) out.writeByteArray(3, v.toByteArray());
            for (BrokerDepth v : askBrokers) out.writeByteArray(4, v.toByteArray());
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
        public static BrokerList parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static BrokerList parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 16: b.quoteSrc = in.readInt32(); break;
                        case 26: b.bidBrokers.add(BrokerDepth.parseFrom(in.readByteArray())); break;
                        case 34: b.askBrokers.add(BrokerDepth.parseFrom(in.readByteArray())); break;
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
            private int quoteSrc = 0;
            private final java.util.List<BrokerDepth> bidBrokers = new java.util.ArrayList<>();
            private final java.util.List<BrokerDepth> askBrokers = new java.util.ArrayList<>();
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
            public Builder setQuoteSrc(int value) { quoteSrc = value; return this; }
            public int getQuoteSrc() { return quoteSrc; }
            public Builder clearQuoteSrc() { quoteSrc = 0; return this; }
            public java.util.List<BrokerDepth> getBidBrokersList() { return java.util.Collections.unmodifiableList(bidBrokers); }
            public int getBidBrokersCount() { return bidBrokers.size(); }
            public BrokerDepth getBidBrokers(int index) { return bidBrokers.get(index); }
            public Builder addBidBrokers(BrokerDepth value) { bidBrokers.add(value); return this; }
            public Builder addBidBrokers(BrokerDepth.Builder value) { bidBrokers.add(value.build()); return this; }
            public Builder setBidBrokers(int index, BrokerDepth value) { bidBrokers.set(index, value); return this; }
            public Builder addAllBidBrokers(Iterable<? extends BrokerDepth> values) { for (BrokerDepth v : values) bidBrokers.add(v); return this; }
            public Builder clearBidBrokers() { bidBrokers.clear(); return this; }
            public java.util.List<BrokerDepth> getAskBrokersList() { return java.util.Collections.unmodifiableList(askBrokers); }
            public int getAskBrokersCount() { return askBrokers.size(); }
            public BrokerDepth getAskBrokers(int index) { return askBrokers.get(index); }
            public Builder addAskBrokers(BrokerDepth value) { askBrokers.add(value); return this; }
            public Builder addAskBrokers(BrokerDepth.Builder value) { askBrokers.add(value.build()); return this; }
            public Builder setAskBrokers(int index, BrokerDepth value) { askBrokers.set(index, value); return this; }
            public Builder addAllAskBrokers(Iterable<? extends BrokerDepth> values) { for (BrokerDepth v : values) askBrokers.add(v); return this; }
            public Builder clearAskBrokers() { askBrokers.clear(); return this; }
            public BrokerList build() { return new BrokerList(this); }
        }
    }

}
