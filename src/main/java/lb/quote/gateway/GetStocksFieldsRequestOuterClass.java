// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class GetStocksFieldsRequestOuterClass {
    private GetStocksFieldsRequestOuterClass() {
    }

    public static final class GetStocksFieldsRequest {
        private static final GetStocksFieldsRequest DEFAULT_INSTANCE = new GetStocksFieldsRequest(new Builder());
        private final java.util.List<String> counterIds;
        private GetStocksFieldsRequest(Builder b) {
            counterIds = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.counterIds));
        }
        public java.util.List<String> getCounterIdsList() { return counterIds; }
        public int getCounterIdsCount() { return counterIds.size(); }
        public String getCounterIds(int index) { return counterIds.get(index); }
        public static GetStocksFieldsRequest getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(GetStocksFieldsRequest prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterIds.addAll(counterIds);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            for (String v : counterIds) out.writeString(1, v);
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
        public static GetStocksFieldsRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static GetStocksFieldsRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterIds.add(in.readStringRequireUtf8()); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private final java.util.List<String> counterIds = new java.util.ArrayList<>();
            private Builder() {
            }
            public java.util.List<String> getCounterIdsList() { return java.util.Collections.unmodifiableList(counterIds); }
            public int getCounterIdsCount() { return counterIds.size(); }
            public String getCounterIds(int index) { return counterIds.get(index); }
            public Builder addCounterIds(String value) { counterIds.add(value); return this; }
            public Builder setCounterIds(int index, String value) { counterIds.set(index, value); return this; }
            public Builder addAllCounterIds(Iterable<? extends String> values) { for (String v : values) counterIds.add(v); return this; }
            public Builder clearCounterIds() { counterIds.clear(); return this; }
            public GetStocksFieldsRequest build() { return new GetStocksFieldsRequest(this); }
        }
    }

}
