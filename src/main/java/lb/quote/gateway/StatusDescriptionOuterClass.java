// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class StatusDescriptionOuterClass {
    private StatusDescriptionOuterClass() {
    }

    public static final class StatusDescription {
        private static final StatusDescription DEFAULT_INSTANCE = new StatusDescription(new Builder());
        private final String statusDesc;
        private final boolean appendMarketTime;
        private StatusDescription(Builder b) {
            statusDesc = b.statusDesc;
            appendMarketTime = b.appendMarketTime;
        }
        public String getStatusDesc() { return statusDesc; }
        public boolean getAppendMarketTime() { return appendMarketTime; }
        public static StatusDescription getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(StatusDescription prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.statusDesc = statusDesc;
            b.appendMarketTime = appendMarketTime;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = statusDesc; if (!v.isEmpty()) out.writeString(1, v); }
            { boolean v = appendMarketTime; if (v) out.writeBool(2, v); }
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
        public static StatusDescription parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static StatusDescription parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.statusDesc = in.readStringRequireUtf8(); break;
                        case 16: b.appendMarketTime = in.readBool(); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private String statusDesc = "";
            private boolean appendMarketTime = false;
            private Builder() {
            }
            public Builder setStatusDesc(String value) { statusDesc = value == null ? "" : value; return this; }
            public String getStatusDesc() { return statusDesc; }
            public Builder clearStatusDesc() { statusDesc = ""; return this; }
            public Builder setAppendMarketTime(boolean value) { appendMarketTime = value; return this; }
            public boolean getAppendMarketTime() { return appendMarketTime; }
            public Builder clearAppendMarketTime() { appendMarketTime = false; return this; }
            public StatusDescription build() { return new StatusDescription(this); }
        }
    }

}
