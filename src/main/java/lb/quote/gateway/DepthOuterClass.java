// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class DepthOuterClass {
    private DepthOuterClass() {
    }

    public static final class Depth {
        private static final Depth DEFAULT_INSTANCE = new Depth(new Builder());
        private final int priceLevel;
        private final String price;
        private final int count;
        private final long volume;
        private final boolean topLevel;
        private Depth(Builder b) {
            priceLevel = b.priceLevel;
            price = b.price;
            count = b.count;
            volume = b.volume;
            topLevel = b.topLevel;
        }
        public int getPriceLevel() { return priceLevel; }
        public String getPrice() { return price; }
        public int getCount() { return count; }
        public long getVolume() { return volume; }
        public boolean getTopLevel() { return topLevel; }
        public static Depth getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(Depth prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.priceLevel = priceLevel;
            b.price = price;
            b.count = count;
            b.volume = volume;
            b.topLevel = topLevel;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { int v = priceLevel; if (v != 0) out.writeInt32(1, v); }
            { String v = price; if (!v.isEmpty()) out.writeString(2, v); }
            { int v = count; if (v != 0) out.writeInt32(3, v); }
            { long v = volume; if (v != 0) out.writeInt64(4, v); }
            { boolean v = topLevel; if (v) out.writeBool(5, v); }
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
        public static Depth parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static Depth parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 8: b.priceLevel = in.readInt32(); break;
                        case 18: b.price = in.readStringRequireUtf8(); break;
                        case 24: b.count = in.readInt32(); break;
                        case 32: b.volume = in.readInt64(); break;
                        case 40: b.topLevel = in.readBool(); break;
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
            private boolean topLevel = false;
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
            public Builder setTopLevel(boolean value) { topLevel = value; return this; }
            public boolean getTopLevel() { return topLevel; }
            public Builder clearTopLevel() { topLevel = false; return this; }
            public Depth build() { return new Depth(this); }
        }
    }

}
