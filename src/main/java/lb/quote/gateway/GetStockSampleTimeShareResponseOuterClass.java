// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class GetStockSampleTimeShareResponseOuterClass {
    private GetStockSampleTimeShareResponseOuterClass() {
    }

    public static final class GetStockSampleTimeShareResponse {
        public static final class Security {
            private static final Security DEFAULT_INSTANCE = new Security(new Builder());
            private final String counterId;
            private final java.util.List<String> timeshares;
            private Security(Builder b) {
                counterId = b.counterId;
                timeshares = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.timeshares));
            }
            public String getCounterId() { return counterId; }
            public java.util.List<String> getTimesharesList() { return timeshares; }
            public int getTimesharesCount() { return timeshares.size(); }
            public String getTimeshares(int index) { return timeshares.get(index); }
            public static Security getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Security prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.counterId = counterId;
                b.timeshares.addAll(timeshares);
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
                for (String v : timeshares) out.writeString(2, v);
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
                            case 18: b.timeshares.add(in.readStringRequireUtf8()); break;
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
                private final java.util.List<String> timeshares = new java.util.ArrayList<>();
                private Builder() {
                }
                public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
                public String getCounterId() { return counterId; }
                public Builder clearCounterId() { counterId = ""; return this; }
                public java.util.List<String> getTimesharesList() { return java.util.Collections.unmodifiableList(timeshares); }
                public int getTimesharesCount() { return timeshares.size(); }
                public String getTimeshares(int index) { return timeshares.get(index); }
                public Builder addTimeshares(String value) { timeshares.add(value); return this; }
                public Builder setTimeshares(int index, String value) { timeshares.set(index, value); return this; }
                public Builder addAllTimeshares(Iterable<? extends String> values) { for (String v : values) timeshares.add(v); return this; }
                public Builder clearTimeshares() { timeshares.clear(); return this; }
                public Security build() { return new Security(this); }
            }
        }
        private static final GetStockSampleTimeShareResponse DEFAULT_INSTANCE = new GetStockSampleTimeShareResponse(new Builder());
        private final java.util.List<Security> securities;
        private GetStockSampleTimeShareResponse(Builder b) {
            securities = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.securities));
        }
        public java.util.List<Security> getSecuritiesList() { return securities; }
        public int getSecuritiesCount() { return securities.size(); }
        public Security getSecurities(int index) { return securities.get(index); }
        public static GetStockSampleTimeShareResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(GetStockSampleTimeShareResponse prototype) { return prototype.toBuilder(); }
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
        public static GetStockSampleTimeShareResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static GetStockSampleTimeShareResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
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
            public GetStockSampleTimeShareResponse build() { return new GetStockSampleTimeShareResponse(this); }
        }
    }

}
