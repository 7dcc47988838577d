// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class GetStocksFieldsResponseOuterClass {
    private GetStocksFieldsResponseOuterClass() {
    }

    public static final class GetStocksFieldsResponse {
        public static final class Security {
            private static final Security DEFAULT_INSTANCE = new Security(new Builder());
            private final String counterId;
            private final lb.quote.gateway.FieldOuterClass.Field field;
            private final boolean latency;
            private final boolean supportOvernight;
            private Security(Builder b) {
                counterId = b.counterId;
                field = b.field;
                latency = b.latency;
                supportOvernight = b.supportOvernight;
            }
            public String getCounterId() { return counterId; }
            public boolean hasField() { return field != null; }
            public lb.quote.gateway.FieldOuterClass.Field getField() { return field == null ? lb.quote.gateway.FieldOuterClass.Field.getDefaultInstance() : field; }
            public boolean getLatency() { return latency; }
            public boolean getSupportOvernight() { return supportOvernight; }
            public static Security getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Security prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.counterId = counterId;
                b.field = field;
                b.latency = latency;
                b.supportOvernight = supportOvernight;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
                if (field != null) out.writeByteArray(2, field.toByteArray());
                { boolean v = latency; if (v) out.writeBool(3, v); }
                { boolean v = supportOvernight; if (v) out.writeBool(4, v); }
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
            public static Security parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static Security parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 10: b.counterId = in.readStringRequireUtf8(); break;
                            case 18: b.field = lb.quote.gateway.FieldOuterClass.Field.parseFrom(in.readByteArray()); break;
                            case 24: b.latency = in.readBool(); break;
                            case 32: b.supportOvernight = in.readBool(); break;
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
                private lb.quote.gateway.FieldOuterClass.Field field;
                private boolean latency = false;
                private boolean supportOvernight = false;
                private Builder() {
                }
                public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
                public String getCounterId() { return counterId; }
                public Builder clearCounterId() { counterId = ""; return this; }
                public Builder setField(lb.quote.gateway.FieldOuterClass.Field value) { field = value; return this; }
                public Builder setField(lb.quote.gateway.FieldOuterClass.Field.Builder value) { field = value.build(); return this; }
                public boolean hasField() { return field != null; }
                public lb.quote.gateway.FieldOuterClass.Field getField() { return field == null ? lb.quote.gateway.FieldOuterClass.Field.getDefaultInstance() : field; }
                public Builder clearField() { field = null; return this; }
                public Builder setLatency(boolean value) { latency = value; return this; }
                public boolean getLatency() { return latency; }
                public Builder clearLatency() { latency = false; return this; }
                public Builder setSupportOvernight(boolean value) { supportOvernight = value; return this; }
                public boolean getSupportOvernight() { return supportOvernight; }
                public Builder clearSupportOvernight() { supportOvernight = false; return this; }
                public Security build() { return new Security(this); }
            }
        }
        private static final GetStocksFieldsResponse DEFAULT_INSTANCE = new GetStocksFieldsResponse(new Builder());
        private final java.util.List<Security> securities;
        private GetStocksFieldsResponse(Builder b) {
            securities = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.securities));
        }
        public java.util.List<Security> getSecuritiesList() { return securities; }
        public int getSecuritiesCount() { return securities.size(); }
        public Security getSecurities(int index) { return securities.get(index); }
        public static GetStocksFieldsResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(GetStocksFieldsResponse prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.securities.addAll(securities);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            for (Security v : securities) out.writeByteArray(1, v.toByteArray());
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
        public static GetStocksFieldsResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static GetStocksFieldsResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.securities.add(Security.parseFrom(in.readByteArray())); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private final java.util.List<Security> securities = new java.util.ArrayList<>();
            private Builder() {
            }
            public java.util.List<Security> getSecuritiesList() { return java.util.Collections.unmodifiableList(securities); }
            public int getSecuritiesCount() { return securities.size(); }
            public Security getSecurities(int index) { return securities.get(index); }
            public Builder addSecurities(Security value) { securities.add(value); return this; }
            public Builder addSecurities(Security.Builder value) { securities.add(value.build()); return this; }
            public Builder setSecurities(int index, Security value) { securities.set(index, value); return this; }
            public Builder addAllSecurities(Iterable<? extends Security> values) { for (Security v : values) securities.add(v); return this; }
            public Builder clearSecurities() { securities.clear(); return this; }
            public GetStocksFieldsResponse build() { return new GetStocksFieldsResponse(this); }
        }
    }

}
