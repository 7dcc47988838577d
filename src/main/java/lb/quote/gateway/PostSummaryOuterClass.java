// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class PostSummaryOuterClass {
    private PostSummaryOuterClass() {
    }

    public static final class PostSummary {
        private static final PostSummary DEFAULT_INSTANCE = new PostSummary(new Builder());
        private final String id;
        private final String title;
        private final long timestamp;
        private final java.util.List<String> counterIds;
        private final boolean important;
        private PostSummary(Builder b) {
            id = b.id;
            title = b.title;
            timestamp = b.timestamp;
            counterIds = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.counterIds));
            important = b.important;
        }
        public String getId() { return id; }
        public String getTitle() { return title; }
        public long getTimestamp() { return timestamp; }
        public java.util.List<String> getCounterIdsList() { return counterIds; }
        public int getCounterIdsCount() { return counterIds.size(); }
        public String getCounterIds(int index) { return counterIds.get(index); }
        public boolean getImportant() { return important; }
        public static PostSummary getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(PostSummary prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.id = id;
            b.title = title;
            b.timestamp = timestamp;
            b.counterIds.addAll(counterIds);
            b.important = important;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = id; if (!v.isEmpty()) out.writeString(1, v); }
            { String v = title; if (!v.isEmpty()) out.writeString(2, v); }
            { long v = timestamp; if (v != 0) out.writeInt64(3, v); }
            for (String v : counterIds) out.writeString(4, v);
            { boolean v = important; if (v) out.writeBool(5, v); }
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
        public static PostSummary parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static PostSummary parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.id = in.readStringRequireUtf8(); break;
                        case 18: b.title = in.readStringRequireUtf8(); break;
                        case 24: b.timestamp = in.readInt64(); break;
                        case 34: b.counterIds.add(in.readStringRequireUtf8()); break;
                        case 40: b.important = in.readBool(); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private String id = "";
            private String title = "";
            private long timestamp = 0L;
            private final java.util.List<String> counterIds = new java.util.ArrayList<>();
            private boolean important = false;
            private Builder() {
            }
            public Builder setId(String value) { id = value == null ? "" : value; return this; }
            public String getId() { return id; }
            public Builder clearId() { id = ""; return this; }
            public Builder setTitle(String value) { title = value == null ? "" : value; return this; }
            public String getTitle() { return title; }
            public Builder clearTitle() { title = ""; return this; }
            public Builder setTimestamp(long value) { timestamp = value; return this; }
            public long getTimestamp() { return timestamp; }
            public Builder clearTimestamp() { timestamp = 0L; return this; }
            public java.util.List<String> getCounterIdsList() { return java.util.Collections.unmodifiableList(counterIds); }
            public int getCounterIdsCount() { return counterIds.size(); }
            public String getCounterIds(int index) { return counterIds.get(index); }
            public Builder addCounterIds(String value) { counterIds.add(value); return this; }
            public Builder setCounterIds(int index, String value) { counterIds.set(index, value); return this; }
            public Builder addAllCounterIds(Iterable<? extends String> values) { for (String v : values) counterIds.add(v); return this; }
            public Builder clearCounterIds() { counterIds.clear(); return this; }
            public Builder setImportant(boolean value) { important = value; return this; }
            public boolean getImportant() { return important; }
            public Builder clearImportant() { important = false; return this; }
            public PostSummary build() { return new PostSummary(this); }
        }
    }

}
