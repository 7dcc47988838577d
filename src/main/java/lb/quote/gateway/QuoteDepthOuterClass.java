// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class QuoteDepthOuterClass {
    private QuoteDepthOuterClass() {
    }

    public static final class QuoteDepth {
        private static final QuoteDepth DEFAULT_INSTANCE = new QuoteDepth(new Builder());
        private final String counterId;
        private final long sequence;
        private final int quoteSrc;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths;
        private QuoteDepth(Builder b) {
            counterId = b.counterId;
            sequence = b.sequence;
            quoteSrc = b.quoteSrc;
            bidDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidDepths));
            askDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askDepths));
        }
        public String getCounterId() { return counterId; }
        public long getSequence() { return sequence; }
        public int getQuoteSrc() { return quoteSrc; }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return bidDepths; }
        public int getBidDepthsCount() { return bidDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return askDepths; }
        public int getAskDepthsCount() { return askDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
        public static QuoteDepth getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(QuoteDepth prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.sequence = sequence;
            b.quoteSrc = quoteSrc;
            b.bidDepths.addAll(bidDepths);
            b.askDepths.addAll(askDepths);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            { long v = sequence; if (v != 0) out.writeInt64(2, v); }
            { int v = quoteSrc; if (v != 0) out.writeInt32(3, v); }
            for (lb.quote.gateway.DepthOuterClass.Depth v : bidDepths) out.writeByteArray(4, v.toByteArray());
            for (lb.quote.gateway.DepthOuterClass.Depth v : askDepths) out.writeByteArray(5, v.toByteArray());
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
        public static QuoteDepth parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static QuoteDepth parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 16: b.sequence = in.readInt64(); break;
                        case 24: b.quoteSrc = in.readInt32(); break;
                        case 34: b.bidDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                        case 42: b.askDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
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
            private long sequence = 0L;
            private int quoteSrc = 0;
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths = new java.util.ArrayList<>();
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths = new java.util.ArrayList<>();
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
            public Builder setSequence(long value) { sequence = value; return this; }
            public long getSequence() { return sequence; }
            public Builder clearSequence() { sequence = 0L; return this; }
            public Builder setQuoteSrc(int value) { quoteSrc = value; return this; }
            public int getQuoteSrc() { return quoteSrc; }
            public Builder clearQuoteSrc() { quoteSrc = 0; return this; }
            public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return java.util.Collections.unmodifiableList(bidDepths); }
            public int getBidDepthsCount() { return bidDepths.size(); }
            public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
            public Builder addBidDepths(lb.quote.gateway.DepthOuterClass.Depth value) { bidDepths.add(value); return this; }
            public Builder addBidDepths(lb.quote.gateway.DepthOuterClass.Depth.Builder value) { bidDepths.add(value.build()); return this; }
            public Builder setBidDepths(int index, lb.quote.gateway.DepthOuterClass.Depth value) { bidDepths.set(index, value); return this; }
            public Builder addAllBidDepths(Iterable<? extends lb.quote.gateway.DepthOuterClass.Depth> values) { for (lb.quote.gateway.DepthOuterClass.Depth v : values) bidDepths.add(v); return this; }
            public Builder clearBidDepths() { bidDepths.clear(); return this; }
            public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return java.util.Collections.unmodifiableList(askDepths); }
            public int getAskDepthsCount() { return askDepths.size(); }
            public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
            public Builder addAskDepths(lb.quote.gateway.DepthOuterClass.Depth value) { askDepths.add(value); return this; }
            public Builder addAskDepths(lb.quote.gateway.DepthOuterClass.Depth.Builder value) { askDepths.add(value.build()); return this; }
            public Builder setAskDepths(int index, lb.quote.gateway.DepthOuterClass.Depth value) { askDepths.set(index, value); return this; }
            public Builder addAllAskDepths(Iterable<? extends lb.quote.gateway.DepthOuterClass.Depth> values) { for (lb.quote.gateway.DepthOuterClass.Depth v : values) askDepths.add(v); return this; }
            public Builder clearAskDepths() { askDepths.clear(); return this; }
            public QuoteDepth build() { return new QuoteDepth(this); }
        }
    }

}
