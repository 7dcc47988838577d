// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class GetStockSampleTimeShareResponseOuterClass {
    private GetStockSampleTimeShareResponseOuterClass() {
    }

    public static final class GetStockSampleTimeShareResponse {
        public static final class Security {
            public static final class Timeshares {
                public static final class Minute {
                    private static final Minute DEFAULT_INSTANCE = new Minute(new Builder());
                    private final long timestamp;
                    private final String price;
                    private Minute(Builder b) {
                        timestamp = b.timestamp;
                        price = b.price;
                    }
                    public long getTimestamp() { return timestamp; }
                    public String getPrice() { return price; }
                    public static Minute getDefaultInstance() { return DEFAULT_INSTANCE; }
                    public static Builder newBuilder() { return new Builder(); }
                    public static Builder newBuilder(Minute prototype) { return prototype.toBuilder(); }
                    public Builder toBuilder() {
                        Builder b = new Builder();
                        b.timestamp = timestamp;
                        b.price = price;
                        return b;
                    }
                    public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                        { long v = timestamp; if (v != 0) out.writeInt64(1, v); }
                        { String v = price; if (!v.isEmpty()) out.writeString(2, v); }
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
                    public static Minute parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
                    public static Minute parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                        Builder b = new Builder();
                        com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                        try {
                            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                                switch (tag) {
                                    case 8: b.timestamp = in.readInt64(); break;
                                    case 18: b.price = in.readStringRequireUtf8(); break;
                                    default: if (!in.skipField(tag)) return b.build();
                                }
                            }
                        } catch (java.io.IOException e) {
                            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                        }
                        return b.build();
                    }
                    public static final class Builder {
                        private long timestamp = 0L;
                        private String price = "";
                        private Builder() {
                        }
                        public Builder setTimestamp(long value) { timestamp = value; return this; }
                        public long getTimestamp() { return timestamp; }
                        public Builder clearTimestamp() { timestamp = 0L; return this; }
                        public Builder setPrice(String value) { price = value == null ? "" : value; return this; }
                        public String getPrice() { return price; }
                        public Builder clearPrice() { price = ""; return this; }
                        public Minute build() { return new Minute(this); }
                    }
                }
                private static final Timeshares DEFAULT_INSTANCE = new Timeshares(new Builder());
                private final java.util.List<Minute> minutes;
                private Timeshares(Builder b) {
                    minutes = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.minutes));
                }
                public java.util.List<Minute> getMinutesList() { return minutes; }
                public int getMinutesCount() { return minutes.size(); }
                public Minute getMinutes(int index) { return minutes.get(index); }
                public static Timeshares getDefaultInstance() { return DEFAULT_INSTANCE; }
                public static Builder newBuilder() { return new Builder(); }
                public static Builder newBuilder(Timeshares prototype) { return prototype.toBuilder(); }
                public Builder toBuilder() {
                    Builder b = new Builder();
                    b.minutes.addAll(minutes);
                    return b;
                }
                public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                    for (Minute v : minutes) out.writeByteArray(1, v.toByteArray());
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
                public static Timeshares parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
                public static Timeshares parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                    Builder b = new Builder();
                    com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                    try {
                        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                            switch (tag) {
                                case 10: b.minutes.add(Minute.parseFrom(in.readByteArray())); break;
                                default: if (!in.skipField(tag)) return b.build();
                            }
                        }
                    } catch (java.io.IOException e) {
                        throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                    }
                    return b.build();
                }
                public static final class Builder {
                    private final java.util.List<Minute> minutes = new java.util.ArrayList<>();
                    private Builder() {
                    }
                    public java.util.List<Minute> getMinutesList() { return java.util.Collections.unmodifiableList(minutes); }
                    public int getMinutesCount() { return minutes.size(); }
                    public Minute getMinutes(int index) { return minutes.get(index); }
                    public Builder addMinutes(Minute value) { minutes.add(value); return this; }
                    public Builder addMinutes(Minute.Builder value) { minutes.add(value.build()); return this; }
                    public Builder setMinutes(int index, Minute value) { minutes.set(index, value); return this; }
                    public Builder addAllMinutes(Iterable<? extends Minute> values) { for (Minute v : values) minutes.add(v); return this; }
                    public Builder clearMinutes() { minutes.clear(); return this; }
                    public Timeshares build() { return new Timeshares(this); }
                }
            }
            private static final Security DEFAULT_INSTANCE = new Security(new Builder());
            private final String counterId;
            private final Timeshares timeshares;
            private Security(Builder b) {
                counterId = b.counterId;
                timeshares = b.timeshares;
            }
            public String getCounterId() { return counterId; }
            public boolean hasTimeshares() { return timeshares != null; }
            public Timeshares getTimeshares() { return timeshares == null ? Timeshares.getDefaultInstance() : timeshares; }
            public static Security getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Security prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.counterId = counterId;
                b.timeshares = timeshares;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
                if (timeshares != null) out.writeByteArray(2, timeshares.toByteArray());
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
                            case 18: b.timeshares = Timeshares.parseFrom(in.readByteArray()); break;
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
                private Timeshares timeshares;
                private Builder() {
                }
                public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
                public String getCounterId() { return counterId; }
                public Builder clearCounterId() { counterId = ""; return this; }
                public Builder setTimeshares(Timeshares value) { timeshares = value; return this; }
                public Builder setTimeshares(Timeshares.Builder value) { timeshares = value.build(); return this; }
                public boolean hasTimeshares() { return timeshares != null; }
                public Timeshares getTimeshares() { return timeshares == null ? Timeshares.getDefaultInstance() : timeshares; }
                public Builder clearTimeshares() { timeshares = null; return this; }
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
