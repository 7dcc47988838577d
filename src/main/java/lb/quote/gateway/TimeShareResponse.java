// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class TimeShareResponse {
    private TimeShareResponse() {
    }

    public static final class TimeshareResponse {
        public static final class Timeshare {
            private static final Timeshare DEFAULT_INSTANCE = new Timeshare(new Builder());
            private final long date;
            private final java.util.List<Minute> minutes;
            private Timeshare(Builder b) {
                date = b.date;
                minutes = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.minutes));
            }
            public long getDate() { return date; }
            public java.util.List<Minute> getMinutesList() { return minutes; }
            public int getMinutesCount() { return minutes.size(); }
            public Minute getMinutes(int index) { return minutes.get(index); }
            public static Timeshare getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Timeshare prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.date = date;
                b.minutes.addAll(minutes);
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { long v = date; if (v != 0) out.writeInt64(1, v); }
                for (Minute v : minutes) out.writeByteArray(2, v.toByteArray());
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
            public static Timeshare parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static Timeshare parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 8: b.date = in.readInt64(); break;
                            case 18: b.minutes.add(Minute.parseFrom(in.readByteArray())); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private long date = 0L;
                private final java.util.List<Minute> minutes = new java.util.ArrayList<>();
                private Builder() {
                }
                public Builder setDate(long value) { date = value; return this; }
                public long getDate() { return date; }
                public Builder clearDate() { date = 0L; return this; }
                public java.util.List<Minute> getMinutesList() { return java.util.Collections.unmodifiableList(minutes); }
                public int getMinutesCount() { return minutes.size(); }
                public Minute getMinutes(int index) { return minutes.get(index); }
                public Builder addMinutes(Minute value) { minutes.add(value); return this; }
                public Builder addMinutes(Minute.Builder value) { minutes.add(value.build()); return this; }
                public Builder setMinutes(int index, Minute value) { minutes.set(index, value); return this; }
                public Builder addAllMinutes(Iterable<? extends Minute> values) { for (Minute v : values) minutes.add(v); return this; }
                public Builder clearMinutes() { minutes.clear(); return this; }
                public Timeshare build() { return new Timeshare(this); }
            }
        }
        public static final class Minute {
            private static final Minute DEFAULT_INSTANCE = new Minute(new Builder());
            private final long timestamp;
            private final String price;
            private final long amount;
            private final String balance;
            private final long totalAmount;
            private final String totalBalance;
            private final String avgPrice;
            private Minute(Builder b) {
                timestamp = b.timestamp;
                price = b.price;
                amount = b.amount;
                balance = b.balance;
                totalAmount = b.totalAmount;
                totalBalance = b.totalBalance;
                avgPrice = b.avgPrice;
            }
            public long getTimestamp() { return timestamp; }
            public String getPrice() { return price; }
            public long getAmount() { return amount; }
            public String getBalance() { return balance; }
            public long getTotalAmount() { return totalAmount; }
            public String getTotalBalance() { return totalBalance; }
            public String getAvgPrice() { return avgPrice; }
            public static Minute getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Minute prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.timestamp = timestamp;
                b.price = price;
                b.amount = amount;
                b.balance = balance;
                b.totalAmount = totalAmount;
                b.totalBalance = totalBalance;
                b.avgPrice = avgPrice;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { long v = timestamp; if (v != 0) out.writeInt64(1, v); }
                { String v = price; if (!v.isEmpty()) out.writeString(2, v); }
                { long v = amount; if (v != 0) out.writeInt64(3, v); }
                { String v = balance; if (!v.isEmpty()) out.writeString(4, v); }
                { long v = totalAmount; if (v != 0) out.writeInt64(5, v); }
                { String v = totalBalance; if (!v.isEmpty()) out.writeString(6, v); }
                { String v = avgPrice; if (!v.isEmpty()) out.writeString(7, v); }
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
                            case 24: b.amount = in.readInt64(); break;
                            case 34: b.balance = in.readStringRequireUtf8(); break;
                            case 40: b.totalAmount = in.readInt64(); break;
                            case 50: b.totalBalance = in.readStringRequireUtf8(); break;
                            case 58: b.avgPrice = in.readStringRequireUtf8(); break;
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
                private long amount = 0L;
                private String balance = "";
                private long totalAmount = 0L;
                private String totalBalance = "";
                private String avgPrice = "";
                private Builder() {
                }
                public Builder setTimestamp(long value) { timestamp = value; return this; }
                public long getTimestamp() { return timestamp; }
                public Builder clearTimestamp() { timestamp = 0L; return this; }
                public Builder setPrice(String value) { price = value == null ? "" : value; return this; }
                public String getPrice() { return price; }
                public Builder clearPrice() { price = ""; return this; }
                public Builder setAmount(long value) { amount = value; return this; }
                public long getAmount() { return amount; }
                public Builder clearAmount() { amount = 0L; return this; }
                public Builder setBalance(String value) { balance = value == null ? "" : value; return this; }
                public String getBalance() { return balance; }
                public Builder clearBalance() { balance = ""; return this; }
                public Builder setTotalAmount(long value) { totalAmount = value; return this; }
                public long getTotalAmount() { return totalAmount; }
                public Builder clearTotalAmount() { totalAmount = 0L; return this; }
                public Builder setTotalBalance(String value) { totalBalance = value == null ? "" : value; return this; }
                public String getTotalBalance() { return totalBalance; }
                public Builder clearTotalBalance() { totalBalance = ""; return this; }
                public Builder setAvgPrice(String value) { avgPrice = value == null ? "" : value; return this; }
                public String getAvgPrice() { return avgPrice; }
                public Builder clearAvgPrice() { avgPrice = ""; return this; }
                public Minute build() { return new Minute(this); }
            }
        }
        private static final TimeshareResponse DEFAULT_INSTANCE = new TimeshareResponse(new Builder());
        private final String counterId;
        private final java.util.List<Timeshare> timeshares;
        private TimeshareResponse(Builder b) {
            counterId = b.counterId;
            timeshares = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.timeshares));
        }
        public String getCounterId() { return counterId; }
        public java.util.List<Timeshare> getTimesharesList() { return timeshares; }
        public int getTimesharesCount() { return timeshares.size(); }
        public Timeshare getTimeshares(int index) { return timeshares.get(index); }
        public static TimeshareResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(TimeshareResponse prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.timeshares.addAll(timeshares);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            for (Timeshare v : timeshares) out.writeByteArray(2, v.toByteArray());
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
        public static TimeshareResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static TimeshareResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 18: b.timeshares.add(Timeshare.parseFrom(in.readByteArray())); break;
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
            private final java.util.List<Timeshare> timeshares = new java.util.ArrayList<>();
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
            public java.util.List<Timeshare> getTimesharesList() { return java.util.Collections.unmodifiableList(timeshares); }
            public int getTimesharesCount() { return timeshares.size(); }
            public Timeshare getTimeshares(int index) { return timeshares.get(index); }
            public Builder addTimeshares(Timeshare value) { timeshares.add(value); return this; }
            public Builder addTimeshares(Timeshare.Builder value) { timeshares.add(value.build()); return this; }
            public Builder setTimeshares(int index, Timeshare value) { timeshares.set(index, value); return this; }
            public Builder addAllTimeshares(Iterable<? extends Timeshare> values) { for (Timeshare v : values) timeshares.add(v); return this; }
            public Builder clearTimeshares() { timeshares.clear(); return this; }
            public TimeshareResponse build() { return new TimeshareResponse(this); }
        }
    }

}
