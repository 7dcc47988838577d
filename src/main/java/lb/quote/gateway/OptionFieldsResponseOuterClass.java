// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class OptionFieldsResponseOuterClass {
    private OptionFieldsResponseOuterClass() {
    }

    public static final class OptionFieldsResponse {
        public static final class ExtendSnapshot {
            private static final ExtendSnapshot DEFAULT_INSTANCE = new ExtendSnapshot(new Builder());
            private final String lastDone;
            private final long amount;
            private final String balance;
            private final long timestamp;
            private final String prevClose;
            private final String high;
            private final String low;
            private ExtendSnapshot(Builder b) {
                lastDone = b.lastDone;
                amount = b.amount;
                balance = b.balance;
                timestamp = b.timestamp;
                prevClose = b.prevClose;
                high = b.high;
                low = b.low;
            }
            public String getLastDone() { return lastDone; }
            public long getAmount() { return amount; }
            public String getBalance() { return balance; }
            public long getTimestamp() { return timestamp; }
            public String getPrevClose() { return prevClose; }
            public String getHigh() { return high; }
            public String getLow() { return low; }
            public static ExtendSnapshot getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(ExtendSnapshot prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.lastDone = lastDone;
                b.amount = amount;
                b.balance = balance;
                b.timestamp = timestamp;
                b.prevClose = prevClose;
                b.high = high;
                b.low = low;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = lastDone; if (!v.isEmpty()) out.writeString(1, v); }
                { long v = amount; if (v != 0) out.writeInt64(2, v); }
                { String v = balance; if (!v.isEmpty()) out.writeString(3, v); }
                { long v = timestamp; if (v != 0) out.writeInt64(4, v); }
                { String v = prevClose; if (!v.isEmpty()) out.writeString(5, v); }
                { String v = high; if (!v.isEmpty()) out.writeString(6, v); }
                { String v = low; if (!v.isEmpty()) out.writeString(7, v); }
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
            public static ExtendSnapshot parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static ExtendSnapshot parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 10: b.lastDone = in.readStringRequireUtf8(); break;
                            case 16: b.amount = in.readInt64(); break;
                            case 26: b.balance = in.readStringRequireUtf8(); break;
                            case 32: b.timestamp = in.readInt64(); break;
                            case 42: b.prevClose = in.readStringRequireUtf8(); break;
                            case 50: b.high = in.readStringRequireUtf8(); break;
                            case 58: b.low = in.readStringRequireUtf8(); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private String lastDone = "";
                private long amount = 0L;
                private String balance = "";
                private long timestamp = 0L;
                private String prevClose = "";
                private String high = "";
                private String low = "";
                private Builder() {
                }
                public Builder setLastDone(String value) { lastDone = value == null ? "" : value; return this; }
                public String getLastDone() { return lastDone; }
                public Builder clearLastDone() { lastDone = ""; return this; }
                public Builder setAmount(long value) { amount = value; return this; }
                public long getAmount() { return amount; }
                public Builder clearAmount() { amount = 0L; return this; }
                public Builder setBalance(String value) { balance = value == null ? "" : value; return this; }
                public String getBalance() { return balance; }
                public Builder clearBalance() { balance = ""; return this; }
                public Builder setTimestamp(long value) { timestamp = value; return this; }
                public long getTimestamp() { return timestamp; }
                public Builder clearTimestamp() { timestamp = 0L; return this; }
                public Builder setPrevClose(String value) { prevClose = value == null ? "" : value; return this; }
                public String getPrevClose() { return prevClose; }
                public Builder clearPrevClose() { prevClose = ""; return this; }
                public Builder setHigh(String value) { high = value == null ? "" : value; return this; }
                public String getHigh() { return high; }
                public Builder clearHigh() { high = ""; return this; }
                public Builder setLow(String value) { low = value == null ? "" : value; return this; }
                public String getLow() { return low; }
                public Builder clearLow() { low = ""; return this; }
                public ExtendSnapshot build() { return new ExtendSnapshot(this); }
            }
        }
        public static final class ExtendQuote {
            private static final ExtendQuote DEFAULT_INSTANCE = new ExtendQuote(new Builder());
            private final java.util.List<ExtendSnapshot> snapshots;
            private final String iv;
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths;
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths;
            private ExtendQuote(Builder b) {
                snapshots = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.snapshots));
                iv = b.iv;
                bidDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidDepths));
                askDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askDepths));
            }
            public java.util.List<ExtendSnapshot> getSnapshotsList() { return snapshots; }
            public int getSnapshotsCount() { return snapshots.size(); }
            public ExtendSnapshot getSnapshots(int index) { return snapshots.get(index); }
            public String getIv() { return iv; }
            public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return bidDepths; }
            public int getBidDepthsCount() { return bidDepths.size(); }
            public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
            public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return askDepths; }
            public int getAskDepthsCount() { return askDepths.size(); }
            public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
            public static ExtendQuote getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(ExtendQuote prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.snapshots.addAll(snapshots);
                b.iv = iv;
                b.bidDepths.addAll(bidDepths);
                b.askDepths.addAll(askDepths);
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                for (ExtendSnapshot v : snapshots) out.writeByteArray(1, v.toByteArray());
                { String v = iv; if (!v.isEmpty()) out.writeString(2, v); }
                for (lb.quote.gateway.DepthOuterClass.Depth v : bidDepths) out.writeByteArray(3, v.toByteArray());
                for (lb.quote.gateway.DepthOuterClass.Depth v : askDepths) out.writeByteArray(4, v.toByteArray());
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
            public static ExtendQuote parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static ExtendQuote parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 10: b.snapshots.add(ExtendSnapshot.parseFrom(in.readByteArray())); break;
                            case 18: b.iv = in.readStringRequireUtf8(); break;
                            case 26: b.bidDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                            case 34: b.askDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private final java.util.List<ExtendSnapshot> snapshots = new java.util.ArrayList<>();
                private String iv = "";
                private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths = new java.util.ArrayList<>();
                private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths = new java.util.ArrayList<>();
                private Builder() {
                }
                public java.util.List<ExtendSnapshot> getSnapshotsList() { return java.util.Collections.unmodifiableList(snapshots); }
                public int getSnapshotsCount() { return snapshots.size(); }
                public ExtendSnapshot getSnapshots(int index) { return snapshots.get(index); }
                public Builder addSnapshots(ExtendSnapshot value) { snapshots.add(value); return this; }
                public Builder addSnapshots(ExtendSnapshot.Builder value) { snapshots.add(value.build()); return this; }
                public Builder setSnapshots(int index, ExtendSnapshot value) { snapshots.set(index, value); return this; }
                public Builder addAllSnapshots(Iterable<? extends ExtendSnapshot> values) { for (ExtendSnapshot v : values) snapshots.add(v); return this; }
                public Builder clearSnapshots() { snapshots.clear(); return this; }
                public Builder setIv(String value) { iv = value == null ? "" : value; return this; }
                public String getIv() { return iv; }
                public Builder clearIv() { iv = ""; return this; }
                public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return java.util.Collections.unmodifiableList(bidDepths); }
                public int getBidDepthsCount() { return bidDepths.size(); }
                public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
                public Builder addBidDepths(lb.quote.gateway.DepthOuterClass.Depth value) { bidDepths.add(value); return this; }
                public Builder addBidDepths(lb.quote.gateway.DepthOuterClass.Depth.Builder value) { bidDepths.add(value.build()); return this; }
                public Builder setBidDepths(int index, lb.quote.gateway.DepthOuterClass.Depth value) { bidDepths.set(index, value); return this; }
                public Builder addAllBidDepths(Iterable<? extends lb.quote.gateway.DepthOuterClass.Depth> values) { for (lb.quote.gateway.DepthOuterClass.Depth v : values) bidDepths.add(v); return this; }
                public Builder clearBidDepths() { bidDepths.clear(); return this; }
                public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return java.util.Collections.unmodifiableList(askDepths); }
                public int getAskDepthsCount() { return askDepths.size(); }
                public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
                public Builder addAskDepths(lb.quote.gateway.DepthOuterClass.Depth value) { askDepths.add(value); return this; }
                public Builder addAskDepths(lb.quote.gateway.DepthOuterClass.Depth.Builder value) { askDepths.add(value.build()); return this; }
                public Builder setAskDepths(int index, lb.quote.gateway.DepthOuterClass.Depth value) { askDepths.set(index, value); return this; }
                public Builder addAllAskDepths(Iterable<? extends lb.quote.gateway.DepthOuterClass.Depth> values) { for (lb.quote.gateway.DepthOuterClass.Depth v : values) askDepths.add(v); return this; }
                public Builder clearAskDepths() { askDepths.clear(); return this; }
                public ExtendQuote build() { return new ExtendQuote(this); }
            }
        }
        public static final class Field {
            private static final Field DEFAULT_INSTANCE = new Field(new Builder());
            private final String lastDone;
            private final String open;
            private final String high;
            private final String low;
            private final String prevClose;
            private final long amount;
            private final String balance;
            private final int tradeStatus;
            private final int subStatus;
            private final long timestamp;
            private final String marketPrice;
            private final String pretradingPrevClose;
            private final String inflow;
            private final long rise;
            private final long fall;
            private final long flatline;
            private final String impliedVolatility;
            private final long openInterest;
            private final String direction;
            private final String strikePrice;
            private final String expireDate;
            private final String dividendToExpire;
            private final ExtendQuote extendQuotes;
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths;
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths;
            private Field(Builder b) {
                lastDone = b.lastDone;
                open = b.open;
                high = b.high;
                low = b.low;
                prevClose = b.prevClose;
                amount = b.amount;
                balance = b.balance;
                tradeStatus = b.tradeStatus;
                subStatus = b.subStatus;
                timestamp = b.timestamp;
                marketPrice = b.marketPrice;
                pretradingPrevClose = b.pretradingPrevClose;
                inflow = b.inflow;
                rise = b.rise;
                fall = b.fall;
                flatline = b.flatline;
                impliedVolatility = b.impliedVolatility;
                openInterest = b.openInterest;
                direction = b.direction;
                strikePrice = b.strikePrice;
                expireDate = b.expireDate;
                dividendToExpire = b.dividendToExpire;
                extendQuotes = b.extendQuotes;
                bidDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidDepths));
                askDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askDepths));
            }
            public String getLastDone() { return lastDone; }
            public String getOpen() { return open; }
            public String getHigh() { return high; }
            public String getLow() { return low; }
            public String getPrevClose() { return prevClose; }
            public long getAmount() { return amount; }
            public String getBalance() { return balance; }
            public int getTradeStatus() { return tradeStatus; }
            public int getSubStatus() { return subStatus; }
            public long getTimestamp() { return timestamp; }
            public String getMarketPrice() { return marketPrice; }
            public String getPretradingPrevClose() { return pretradingPrevClose; }
            public String getInflow() { return inflow; }
            public long getRise() { return rise; }
            public long getFall() { return fall; }
            public long getFlatline() { return flatline; }
            public String getImpliedVolatility() { return impliedVolatility; }
            public long getOpenInterest() { return openInterest; }
            public String getDirection() { return direction; }
            public String getStrikePrice() { return strikePrice; }
            public String getExpireDate() { return expireDate; }
            public String getDividendToExpire() { return dividendToExpire; }
            public boolean hasExtendQuotes() { return extendQuotes != null; }
            public ExtendQuote getExtendQuotes() { return extendQuotes == null ? ExtendQuote.getDefaultInstance() : extendQuotes; }
            public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return bidDepths; }
            public int getBidDepthsCount() { return bidDepths.size(); }
            public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
            public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return askDepths; }
            public int getAskDepthsCount() { return askDepths.size(); }
            public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
            public static Field getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Field prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.lastDone = lastDone;
                b.open = open;
                b.high = high;
                b.low = low;
                b.prevClose = prevClose;
                b.amount = amount;
                b.balance = balance;
                b.tradeStatus = tradeStatus;
                b.subStatus = subStatus;
                b.timestamp = timestamp;
                b.marketPrice = marketPrice;
                b.pretradingPrevClose = pretradingPrevClose;
                b.inflow = inflow;
                b.rise = rise;
                b.fall = fall;
                b.flatline = flatline;
                b.impliedVolatility = impliedVolatility;
                b.openInterest = openInterest;
                b.direction = direction;
                b.strikePrice = strikePrice;
                b.expireDate = expireDate;
                b.dividendToExpire = dividendToExpire;
                b.extendQuotes = extendQuotes;
                b.bidDepths.addAll(bidDepths);
                b.askDepths.addAll(askDepths);
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = lastDone; if (!v.isEmpty()) out.writeString(1, v); }
                { String v = open; if (!v.isEmpty()) out.writeString(2, v); }
                { String v = high; if (!v.isEmpty()) out.writeString(3, v); }
                { String v = low; if (!v.isEmpty()) out.writeString(4, v); }
                { String v = prevClose; if (!v.isEmpty()) out.writeString(5, v); }
                { long v = amount; if (v != 0) out.writeInt64(6, v); }
                { String v = balance; if (!v.isEmpty()) out.writeString(7, v); }
                { int v = tradeStatus; if (v != 0) out.writeInt32(8, v); }
                { int v = subStatus; if (v != 0) out.writeInt32(9, v); }
                { long v = timestamp; if (v != 0) out.writeInt64(10, v); }
                { String v = marketPrice; if (!v.isEmpty()) out.writeString(11, v); }
                { String v = pretradingPrevClose; if (!v.isEmpty()) out.writeString(12, v); }
                { String v = inflow; if (!v.isEmpty()) out.writeString(13, v); }
                { long v = rise; if (v != 0) out.writeInt64(14, v); }
                { long v = fall; if (v != 0) out.writeInt64(15, v); }
                { long v = flatline; if (v != 0) out.writeInt64(16, v); }
                { String v = impliedVolatility; if (!v.isEmpty()) out.writeString(17, v); }
                { long v = openInterest; if (v != 0) out.writeInt64(18, v); }
                { String v = direction; if (!v.isEmpty()) out.writeString(19, v); }
                { String v = strikePrice; if (!v.isEmpty()) out.writeString(20, v); }
                { String v = expireDate; if (!v.isEmpty()) out.writeString(21, v); }
                { String v = dividendToExpire; if (!v.isEmpty()) out.writeString(22, v); }
                if (extendQuotes != null) out.writeByteArray(23, extendQuotes.toByteArray());
                for (lb.quote.gateway.DepthOuterClass.Depth v : bidDepths) out.writeByteArray(24, v.toByteArray());
                for (lb.quote.gateway.DepthOuterClass.Depth v : askDepths) out.writeByteArray(25, v.toByteArray());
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
            public static Field parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static Field parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 10: b.lastDone = in.readStringRequireUtf8(); break;
                            case 18: b.open = in.readStringRequireUtf8(); break;
                            case 26: b.high = in.readStringRequireUtf8(); break;
                            case 34: b.low = in.readStringRequireUtf8(); break;
                            case 42: b.prevClose = in.readStringRequireUtf8(); break;
                            case 48: b.amount = in.readInt64(); break;
                            case 58: b.balance = in.readStringRequireUtf8(); break;
                            case 64: b.tradeStatus = in.readInt32(); break;
                            case 72: b.subStatus = in.readInt32(); break;
                            case 80: b.timestamp = in.readInt64(); break;
                            case 90: b.marketPrice = in.readStringRequireUtf8(); break;
                            case 98: b.pretradingPrevClose = in.readStringRequireUtf8(); break;
                            case 106: b.inflow = in.readStringRequireUtf8(); break;
                            case 112: b.rise = in.readInt64(); break;
                            case 120: b.fall = in.readInt64(); break;
                            case 128: b.flatline = in.readInt64(); break;
                            case 138: b.impliedVolatility = in.readStringRequireUtf8(); break;
                            case 144: b.openInterest = in.readInt64(); break;
                            case 154: b.direction = in.readStringRequireUtf8(); break;
                            case 162: b.strikePrice = in.readStringRequireUtf8(); break;
                            case 170: b.expireDate = in.readStringRequireUtf8(); break;
                            case 178: b.dividendToExpire = in.readStringRequireUtf8(); break;
                            case 186: b.extendQuotes = ExtendQuote.parseFrom(in.readByteArray()); break;
                            case 194: b.bidDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                            case 202: b.askDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private String lastDone = "";
                private String open = "";
                private String high = "";
                private String low = "";
                private String prevClose = "";
                private long amount = 0L;
                private String balance = "";
                private int tradeStatus = 0;
                private int subStatus = 0;
                private long timestamp = 0L;
                private String marketPrice = "";
                private String pretradingPrevClose = "";
                private String inflow = "";
                private long rise = 0L;
                private long fall = 0L;
                private long flatline = 0L;
                private String impliedVolatility = "";
                private long openInterest = 0L;
                private String direction = "";
                private String strikePrice = "";
                private String expireDate = "";
                private String dividendToExpire = "";
                private ExtendQuote extendQuotes;
                private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths = new java.util.ArrayList<>();
                private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths = new java.util.ArrayList<>();
                private Builder() {
                }
                public Builder setLastDone(String value) { lastDone = value == null ? "" : value; return this; }
                public String getLastDone() { return lastDone; }
                public Builder clearLastDone() { lastDone = ""; return this; }
                public Builder setOpen(String value) { open = value == null ? "" : value; return this; }
                public String getOpen() { return open; }
                public Builder clearOpen() { open = ""; return this; }
                public Builder setHigh(String value) { high = value == null ? "" : value; return this; }
                public String getHigh() { return high; }
                public Builder clearHigh() { high = ""; return this; }
                public Builder setLow(String value) { low = value == null ? "" : value; return this; }
                public String getLow() { return low; }
                public Builder clearLow() { low = ""; return this; }
                public Builder setPrevClose(String value) { prevClose = value == null ? "" : value; return this; }
                public String getPrevClose() { return prevClose; }
                public Builder clearPrevClose() { prevClose = ""; return this; }
                public Builder setAmount(long value) { amount = value; return this; }
                public long getAmount() { return amount; }
                public Builder clearAmount() { amount = 0L; return this; }
                public Builder setBalance(String value) { balance = value == null ? "" : value; return this; }
                public String getBalance() { return balance; }
                public Builder clearBalance() { balance = ""; return this; }
                public Builder setTradeStatus(int value) { tradeStatus = value; return this; }
                public int getTradeStatus() { return tradeStatus; }
                public Builder clearTradeStatus() { tradeStatus = 0; return this; }
                public Builder setSubStatus(int value) { subStatus = value; return this; }
                public int getSubStatus() { return subStatus; }
                public Builder clearSubStatus() { subStatus = 0; return this; }
                public Builder setTimestamp(long value) { timestamp = value; return this; }
                public long getTimestamp() { return timestamp; }
                public Builder clearTimestamp() { timestamp = 0L; return this; }
                public Builder setMarketPrice(String value) { marketPrice = value == null ? "" : value; return this; }
                public String getMarketPrice() { return marketPrice; }
                public Builder clearMarketPrice() { marketPrice = ""; return this; }
                public Builder setPretradingPrevClose(String value) { pretradingPrevClose = value == null ? "" : value; return this; }
                public String getPretradingPrevClose() { return pretradingPrevClose; }
                public Builder clearPretradingPrevClose() { pretradingPrevClose = ""; return this; }
                public Builder setInflow(String value) { inflow = value == null ? "" : value; return this; }
                public String getInflow() { return inflow; }
                public Builder clearInflow() { inflow = ""; return this; }
                public Builder setRise(long value) { rise = value; return this; }
                public long getRise() { return rise; }
                public Builder clearRise() { rise = 0L; return this; }
                public Builder setFall(long value) { fall = value; return this; }
                public long getFall() { return fall; }
                public Builder clearFall() { fall = 0L; return this; }
                public Builder setFlatline(long value) { flatline = value; return this; }
                public long getFlatline() { return flatline; }
                public Builder clearFlatline() { flatline = 0L; return this; }
                public Builder setImpliedVolatility(String value) { impliedVolatility = value == null ? "" : value; return this; }
                public String getImpliedVolatility() { return impliedVolatility; }
                public Builder clearImpliedVolatility() { impliedVolatility = ""; return this; }
                public Builder setOpenInterest(long value) { openInterest = value; return this; }
                public long getOpenInterest() { return openInterest; }
                public Builder clearOpenInterest() { openInterest = 0L; return this; }
                public Builder setDirection(String value) { direction = value == null ? "" : value; return this; }
                public String getDirection() { return direction; }
                public Builder clearDirection() { direction = ""; return this; }
                public Builder setStrikePrice(String value) { strikePrice = value == null ? "" : value; return this; }
                public String getStrikePrice() { return strikePrice; }
                public Builder clearStrikePrice() { strikePrice = ""; return this; }
                public Builder setExpireDate(String value) { expireDate = value == null ? "" : value; return this; }
                public String getExpireDate() { return expireDate; }
                public Builder clearExpireDate() { expireDate = ""; return this; }
                public Builder setDividendToExpire(String value) { dividendToExpire = value == null ? "" : value; return this; }
                public String getDividendToExpire() { return dividendToExpire; }
                public Builder clearDividendToExpire() { dividendToExpire = ""; return this; }
                public Builder setExtendQuotes(ExtendQuote value) { extendQuotes = value; return this; }
                public Builder setExtendQuotes(ExtendQuote.Builder value) { extendQuotes = value.build(); return this; }
                public boolean hasExtendQuotes() { return extendQuotes != null; }
                public ExtendQuote getExtendQuotes() { return extendQuotes == null ? ExtendQuote.getDefaultInstance() : extendQuotes; }
                public Builder clearExtendQuotes() { extendQuotes = null; return this; }
                public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return java.util.Collections.unmodifiableList(bidDepths); }
                public int getBidDepthsCount() { return bidDepths.size(); }
                public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
                public Builder addBidDepths(lb.quote.gateway.DepthOuterClass.Depth value) { bidDepths.add(value); return this; }
                public Builder addBidDepths(lb.quote.gateway.DepthOuterClass.Depth.Builder value) { bidDepths.add(value.build()); return this; }
                public Builder setBidDepths(int index, lb.quote.gateway.DepthOuterClass.Depth value) { bidDepths.set(index, value); return this; }
                public Builder addAllBidDepths(Iterable<? extends lb.quote.gateway.DepthOuterClass.Depth> values) { for (lb.quote.gateway.DepthOuterClass.Depth v : values) bidDepths.add(v); return this; }
                public Builder clearBidDepths() { bidDepths.clear(); return this; }
                public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return java.util.Collections.unmodifiableList(askDepths); }
                public int getAskDepthsCount() { return askDepths.size(); }
                public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
                public Builder addAskDepths(lb.quote.gateway.DepthOuterClass.Depth value) { askDepths.add(value); return this; }
                public Builder addAskDepths(lb.quote.gateway.DepthOuterClass.Depth.Builder value) { askDepths.add(value.build()); return this; }
                public Builder setAskDepths(int index, lb.quote.gateway.DepthOuterClass.Depth value) { askDepths.set(index, value); return this; }
                public Builder addAllAskDepths(Iterable<? extends lb.quote.gateway.DepthOuterClass.Depth> values) { for (lb.quote.gateway.DepthOuterClass.Depth v : values) askDepths.add(v); return this; }
                public Builder clearAskDepths() { askDepths.clear(); return this; }
                public Field build() { return new Field(this); }
            }
        }
        public static final class Security {
            private static final Security DEFAULT_INSTANCE = new Security(new Builder());
            private final String counterId;
            private final Field field;
            private final boolean supportExtend;
            private Security(Builder b) {
                counterId = b.counterId;
                field = b.field;
                supportExtend = b.supportExtend;
            }
            public String getCounterId() { return counterId; }
            public boolean hasField() { return field != null; }
            public Field getField() { return field == null ? Field.getDefaultInstance() : field; }
            public boolean getSupportExtend() { return supportExtend; }
            public static Security getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(Security prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.counterId = counterId;
                b.field = field;
                b.supportExtend = supportExtend;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
                if (field != null) out.writeByteArray(2, field.toByteArray());
                { boolean v = supportExtend; if (v) out.writeBool(3, v); }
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
                            case 18: b.field = Field.parseFrom(in.readByteArray()); break;
                            case 24: b.supportExtend = in.readBool(); break;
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
                private Field field;
                private boolean supportExtend = false;
                private Builder() {
                }
                public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
                public String getCounterId() { return counterId; }
                public Builder clearCounterId() { counterId = ""; return this; }
                public Builder setField(Field value) { field = value; return this; }
                public Builder setField(Field.Builder value) { field = value.build(); return this; }
                public boolean hasField() { return field != null; }
                public Field getField() { return field == null ? Field.getDefaultInstance() : field; }
                public Builder clearField() { field = null; return this; }
                public Builder setSupportExtend(boolean value) { supportExtend = value; return this; }
                public boolean getSupportExtend() { return supportExtend; }
                public Builder clearSupportExtend() { supportExtend = false; return this; }
                public Security build() { return new Security(this); }
            }
        }
        private static final OptionFieldsResponse DEFAULT_INSTANCE = new OptionFieldsResponse(new Builder());
        private final java.util.List<Security> securities;
        private OptionFieldsResponse(Builder b) {
            securities = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.securities));
        }
        public java.util.List<Security> getSecuritiesList() { return securities; }
        public int getSecuritiesCount() { return securities.size(); }
        public Security getSecurities(int index) { return securities.get(index); }
        public static OptionFieldsResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(OptionFieldsResponse prototype) { return prototype.toBuilder(); }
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
        public static OptionFieldsResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static OptionFieldsResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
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
            public OptionFieldsResponse build() { return new OptionFieldsResponse(this); }
        }
    }

}
