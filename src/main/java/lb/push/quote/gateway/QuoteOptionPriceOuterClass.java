// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.push.quote.gateway;

public final class QuoteOptionPriceOuterClass {
    private QuoteOptionPriceOuterClass() {
    }

    public static final class QuoteOptionPrice {
        private static final QuoteOptionPrice DEFAULT_INSTANCE = new QuoteOptionPrice(new Builder());
        private final String counterId;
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
        private final long totalAmount;
        private final String totalBalance;
        private final String volumeRate;
        private final String marketPrice;
        private final String pretradeClose;
        private final String marketHigh;
        private final String marketLow;
        private final long marketAmount;
        private final String marketBalance;
        private final String rise;
        private final String fall;
        private final String flatline;
        private final String inflow;
        private final boolean updateKline;
        private final String avgPrice;
        private final long sequence;
        private final int quoteSrc;
        private final String impliedVolatility;
        private final long openInterest;
        private QuoteOptionPrice(Builder b) {
            counterId = b.counterId;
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
            totalAmount = b.totalAmount;
            totalBalance = b.totalBalance;
            volumeRate = b.volumeRate;
            marketPrice = b.marketPrice;
            pretradeClose = b.pretradeClose;
            marketHigh = b.marketHigh;
            marketLow = b.marketLow;
            marketAmount = b.marketAmount;
            marketBalance = b.marketBalance;
            rise = b.rise;
            fall = b.fall;
            flatline = b.flatline;
            inflow = b.inflow;
            updateKline = b.updateKline;
            avgPrice = b.avgPrice;
            sequence = b.sequence;
            quoteSrc = b.quoteSrc;
            impliedVolatility = b.impliedVolatility;
            openInterest = b.openInterest;
        }
        public String getCounterId() { return counterId; }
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
        public long getTotalAmount() { return totalAmount; }
        public String getTotalBalance() { return totalBalance; }
        public String getVolumeRate() { return volumeRate; }
        public String getMarketPrice() { return marketPrice; }
        public String getPretradeClose() { return pretradeClose; }
        public String getMarketHigh() { return marketHigh; }
        public String getMarketLow() { return marketLow; }
        public long getMarketAmount() { return marketAmount; }
        public String getMarketBalance() { return marketBalance; }
        public String getRise() { return rise; }
        public String getFall() { return fall; }
        public String getFlatline() { return flatline; }
        public String getInflow() { return inflow; }
        public boolean getUpdateKline() { return updateKline; }
        public String getAvgPrice() { return avgPrice; }
        public long getSequence() { return sequence; }
        public int getQuoteSrc() { return quoteSrc; }
        public String getImpliedVolatility() { return impliedVolatility; }
        public long getOpenInterest() { return openInterest; }
        public static QuoteOptionPrice getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(QuoteOptionPrice prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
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
            b.totalAmount = totalAmount;
            b.totalBalance = totalBalance;
            b.volumeRate = volumeRate;
            b.marketPrice = marketPrice;
            b.pretradeClose = pretradeClose;
            b.marketHigh = marketHigh;
            b.marketLow = marketLow;
            b.marketAmount = marketAmount;
            b.marketBalance = marketBalance;
            b.rise = rise;
            b.fall = fall;
            b.flatline = flatline;
            b.inflow = inflow;
            b.updateKline = updateKline;
            b.avgPrice = avgPrice;
            b.sequence = sequence;
            b.quoteSrc = quoteSrc;
            b.impliedVolatility = impliedVolatility;
            b.openInterest = openInterest;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            { String v = lastDone; if (!v.isEmpty()) out.writeString(2, v); }
            { String v = open; if (!v.isEmpty()) out.writeString(3, v); }
            { String v = high; if (!v.isEmpty()) out.writeString(4, v); }
            { String v = low; if (!v.isEmpty()) out.writeString(5, v); }
            { String v = prevClose; if (!v.isEmpty()) out.writeString(6, v); }
            { long v = amount; if (v != 0) out.writeInt64(7, v); }
            { String v = balance; if (!v.isEmpty()) out.writeString(8, v); }
            { int v = tradeStatus; if (v != 0) out.writeInt32(9, v); }
            { int v = subStatus; if (v != 0) out.writeInt32(10, v); }
            { long v = timestamp; if (v != 0) out.writeInt64(11, v); }
            { long v = totalAmount; if (v != 0) out.writeInt64(12, v); }
            { String v = totalBalance; if (!v.isEmpty()) out.writeString(13, v); }
            { String v = volumeRate; if (!v.isEmpty()) out.writeString(14, v); }
            { String v = marketPrice; if (!v.isEmpty()) out.writeString(15, v); }
            { String v = pretradeClose; if (!v.isEmpty()) out.writeString(16, v); }
            { String v = marketHigh; if (!v.isEmpty()) out.writeString(17, v); }
            { String v = marketLow; if (!v.isEmpty()) out.writeString(18, v); }
            { long v = marketAmount; if (v != 0) out.writeInt64(19, v); }
            { String v = marketBalance; if (!v.isEmpty()) out.writeString(20, v); }
            { String v = rise; if (!v.isEmpty()) out.writeString(21, v); }
            { String v = fall; if (!v.isEmpty()) out.writeString(22, v); }
            { String v = flatline; if (!v.isEmpty()) out.writeString(23, v); }
            { String v = inflow; if (!v.isEmpty()) out.writeString(24, v); }
            { boolean v = updateKline; if (v) out.writeBool(25, v); }
            { String v = avgPrice; if (!v.isEmpty()) out.writeString(26, v); }
            { long v = sequence; if (v != 0) out.writeInt64(27, v); }
            { int v = quoteSrc; if (v != 0) out.writeInt32(28, v); }
            { String v = impliedVolatility; if (!v.isEmpty()) out.writeString(29, v); }
            { long v = openInterest; if (v != 0) out.writeInt64(30, v); }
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
        public static QuoteOptionPrice parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static QuoteOptionPrice parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 18: b.lastDone = in.readStringRequireUtf8(); break;
                        case 26: b.open = in.readStringRequireUtf8(); break;
                        case 34: b.high = in.readStringRequireUtf8(); break;
                        case 42: b.low = in.readStringRequireUtf8(); break;
                        case 50: b.prevClose = in.readStringRequireUtf8(); break;
                        case 56: b.amount = in.readInt64(); break;
                        case 66: b.balance = in.readStringRequireUtf8(); break;
                        case 72: b.tradeStatus = in.readInt32(); break;
                        case 80: b.subStatus = in.readInt32(); break;
                        case 88: b.timestamp = in.readInt64(); break;
                        case 96: b.totalAmount = in.readInt64(); break;
                        case 106: b.totalBalance = in.readStringRequireUtf8(); break;
                        case 114: b.volumeRate = in.readStringRequireUtf8(); break;
                        case 122: b.marketPrice = in.readStringRequireUtf8(); break;
                        case 130: b.pretradeClose = in.readStringRequireUtf8(); break;
                        case 138: b.marketHigh = in.readStringRequireUtf8(); break;
                        case 146: b.marketLow = in.readStringRequireUtf8(); break;
                        case 152: b.marketAmount = in.readInt64(); break;
                        case 162: b.marketBalance = in.readStringRequireUtf8(); break;
                        case 170: b.rise = in.readStringRequireUtf8(); break;
                        case 178: b.fall = in.readStringRequireUtf8(); break;
                        case 186: b.flatline = in.readStringRequireUtf8(); break;
                        case 194: b.inflow = in.readStringRequireUtf8(); break;
                        case 200: b.updateKline = in.readBool(); break;
                        case 210: b.avgPrice = in.readStringRequireUtf8(); break;
                        case 216: b.sequence = in.readInt64(); break;
                        case 224: b.quoteSrc = in.readInt32(); break;
                        case 234: b.impliedVolatility = in.readStringRequireUtf8(); break;
                        case 240: b.openInterest = in.readInt64(); break;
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
            private long totalAmount = 0L;
            private String totalBalance = "";
            private String volumeRate = "";
            private String marketPrice = "";
            private String pretradeClose = "";
            private String marketHigh = "";
            private String marketLow = "";
            private long marketAmount = 0L;
            private String marketBalance = "";
            private String rise = "";
            private String fall = "";
            private String flatline = "";
            private String inflow = "";
            private boolean updateKline = false;
            private String avgPrice = "";
            private long sequence = 0L;
            private int quoteSrc = 0;
            private String impliedVolatility = "";
            private long openInterest = 0L;
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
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
            public Builder setTotalAmount(long value) { totalAmount = value; return this; }
            public long getTotalAmount() { return totalAmount; }
            public Builder clearTotalAmount() { totalAmount = 0L; return this; }
            public Builder setTotalBalance(String value) { totalBalance = value == null ? "" : value; return this; }
            public String getTotalBalance() { return totalBalance; }
            public Builder clearTotalBalance() { totalBalance = ""; return this; }
            public Builder setVolumeRate(String value) { volumeRate = value == null ? "" : value; return this; }
            public String getVolumeRate() { return volumeRate; }
            public Builder clearVolumeRate() { volumeRate = ""; return this; }
            public Builder setMarketPrice(String value) { marketPrice = value == null ? "" : value; return this; }
            public String getMarketPrice() { return marketPrice; }
            public Builder clearMarketPrice() { marketPrice = ""; return this; }
            public Builder setPretradeClose(String value) { pretradeClose = value == null ? "" : value; return this; }
            public String getPretradeClose() { return pretradeClose; }
            public Builder clearPretradeClose() { pretradeClose = ""; return this; }
            public Builder setMarketHigh(String value) { marketHigh = value == null ? "" : value; return this; }
            public String getMarketHigh() { return marketHigh; }
            public Builder clearMarketHigh() { marketHigh = ""; return this; }
            public Builder setMarketLow(String value) { marketLow = value == null ? "" : value; return this; }
            public String getMarketLow() { return marketLow; }
            public Builder clearMarketLow() { marketLow = ""; return this; }
            public Builder setMarketAmount(long value) { marketAmount = value; return this; }
            public long getMarketAmount() { return marketAmount; }
            public Builder clearMarketAmount() { marketAmount = 0L; return this; }
            public Builder setMarketBalance(String value) { marketBalance = value == null ? "" : value; return this; }
            public String getMarketBalance() { return marketBalance; }
            public Builder clearMarketBalance() { marketBalance = ""; return this; }
            public Builder setRise(String value) { rise = value == null ? "" : value; return this; }
            public String getRise() { return rise; }
            public Builder clearRise() { rise = ""; return this; }
            public Builder setFall(String value) { fall = value == null ? "" : value; return this; }
            public String getFall() { return fall; }
            public Builder clearFall() { fall = ""; return this; }
            public Builder setFlatline(String value) { flatline = value == null ? "" : value; return this; }
            public String getFlatline() { return flatline; }
            public Builder clearFlatline() { flatline = ""; return this; }
            public Builder setInflow(String value) { inflow = value == null ? "" : value; return this; }
            public String getInflow() { return inflow; }
            public Builder clearInflow() { inflow = ""; return this; }
            public Builder setUpdateKline(boolean value) { updateKline = value; return this; }
            public boolean getUpdateKline() { return updateKline; }
            public Builder clearUpdateKline() { updateKline = false; return this; }
            public Builder setAvgPrice(String value) { avgPrice = value == null ? "" : value; return this; }
            public String getAvgPrice() { return avgPrice; }
            public Builder clearAvgPrice() { avgPrice = ""; return this; }
            public Builder setSequence(long value) { sequence = value; return this; }
            public long getSequence() { return sequence; }
            public Builder clearSequence() { sequence = 0L; return this; }
            public Builder setQuoteSrc(int value) { quoteSrc = value; return this; }
            public int getQuoteSrc() { return quoteSrc; }
            public Builder clearQuoteSrc() { quoteSrc = 0; return this; }
            public Builder setImpliedVolatility(String value) { impliedVolatility = value == null ? "" : value; return this; }
            public String getImpliedVolatility() { return impliedVolatility; }
            public Builder clearImpliedVolatility() { impliedVolatility = ""; return this; }
            public Builder setOpenInterest(long value) { openInterest = value; return this; }
            public long getOpenInterest() { return openInterest; }
            public Builder clearOpenInterest() { openInterest = 0L; return this; }
            public QuoteOptionPrice build() { return new QuoteOptionPrice(this); }
        }
    }

}
