// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class SubscribeRequestOuterClass {
    private SubscribeRequestOuterClass() {
    }

    public static final class SubscribeRequest {
        private static final SubscribeRequest DEFAULT_INSTANCE = new SubscribeRequest(new Builder());
        private final java.util.List<String> counterIds;
        private final java.util.List<Integer> subTypes;
        private SubscribeRequest(Builder b) {
            counterIds = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.counterIds));
            subTypes = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.subTypes));
        }
        public java.util.List<String> getCounterIdsList() { return counterIds; }
        public int getCounterIdsCount() { return counterIds.size(); }
        public String getCounterIds(int index) { return counterIds.get(index); }
        public java.util.List<Integer> getSubTypesList() { return subTypes; }
        public int getSubTypesCount() { return subTypes.size(); }
        public int getSubTypes(int index) { return subTypes.get(index); }
        public static SubscribeRequest getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(SubscribeRequest prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterIds.addAll(counterIds);
            b.subTypes.addAll(subTypes);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            for (String v : counterIds) out.writeString(1, v);
            for (int v : subTypes) out.writeInt32(2, v);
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
        public static SubscribeRequest parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static SubscribeRequest parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterIds.add(in.readStringRequireUtf8()); break;
                        case 16: b.subTypes.add(in.readInt32()); break;
                        case 18: { int limit = in.pushLimit(in.readRawVarint32()); while (in.getBytesUntilLimit() > 0) b.subTypes.add(in.readInt32()); in.popLimit(limit); break; }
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
            private final java.util.List<Integer> subTypes = new java.util.ArrayList<>();
            private Builder() {
            }
            public java.util.List<String> getCounterIdsList() { return java.util.Collections.unmodifiableList(counterIds); }
            public int getCounterIdsCount() { return counterIds.size(); }
            public String getCounterIds(int index) { return counterIds.get(index); }
            public Builder addCounterIds(String value) { counterIds.add(value); return this; }
            public Builder setCounterIds(int index, String value) { counterIds.set(index, value); return this; }
            public Builder addAllCounterIds(Iterable<? extends String> values) { for (String v : values) counterIds.add(v); return this; }
            public Builder clearCounterIds() { counterIds.clear(); return this; }
            public java.util.List<Integer> getSubTypesList() { return java.util.Collections.unmodifiableList(subTypes); }
            public int getSubTypesCount() { return subTypes.size(); }
            public int getSubTypes(int index) { return subTypes.get(index); }
            public Builder addSubTypes(int value) { subTypes.add(value); return this; }
            public Builder setSubTypes(int index, int value) { subTypes.set(index, value); return this; }
            public Builder addAllSubTypes(Iterable<? extends Integer> values) { for (Integer v : values) subTypes.add(v); return this; }
            public Builder clearSubTypes() { subTypes.clear(); return this; }
            public SubscribeRequest build() { return new SubscribeRequest(this); }
        }
    }

}
