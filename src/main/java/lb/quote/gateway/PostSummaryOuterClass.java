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
        private PostSummary(Builder b) {
            id = b.id;
            title = b.title;
            timestamp = b.timestamp;
        }
        public String getId() { return id; }
        public String getTitle() { return title; }
        public long getTimestamp() { return timestamp; }
        public static PostSummary getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(PostSummary prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.id = id;
            b.title = title;
            b.timestamp = timestamp;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = id; if (!v.isEmpty()) out.writeString(1, v); }
            { String v = title; if (!v.isEmpty()) out.writeString(2, v); }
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
            public PostSummary build() { return new PostSummary(this); }
        }
    }

}
