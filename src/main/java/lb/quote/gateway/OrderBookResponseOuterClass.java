// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class OrderBookResponseOuterClass {
    private OrderBookResponseOuterClass() {
    }

    public static final class OrderBookResponse {
        private static final OrderBookResponse DEFAULT_INSTANCE = new OrderBookResponse(new Builder());
        private final String counterId;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths;
        private OrderBookResponse(Builder b) {
            counterId = b.counterId;
            bidDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidDepths));
            askDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askDepths));
        }
        public String getCounterId() { return counterId; }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return bidDepths; }
        public int getBidDepthsCount() { return bidDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return askDepths; }
        public int getAskDepthsCount() { return askDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
        public static OrderBookResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(OrderBookResponse prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.bidDepths.addAll(bidDepths);
            b.askDepths.addAll(askDepths);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            for (lb.quote.gateway.DepthOuterClass.Depth v : bidDepths) out.writeByteArray(2, v.toByteArray());
            for (lb.quote.gateway.DepthOuterClass.Depth v : askDepths) out.writeByteArray(3, v.toByteArray());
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
        public static OrderBookResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static OrderBookResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 18: b.bidDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                        case 26: b.askDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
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
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths = new java.util.ArrayList<>();
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths = new java.util.ArrayList<>();
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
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
            public OrderBookResponse build() { return new OrderBookResponse(this); }
        }
    }

}
