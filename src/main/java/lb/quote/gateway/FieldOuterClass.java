// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class FieldOuterClass {
    private FieldOuterClass() {
    }

    public enum StockTemplate {
        STOCK_TEMPLATE_UNKNOWN(0), STOCK_TEMPLATE_STOCK(1), STOCK_TEMPLATE_ETF(2), UNRECOGNIZED(-1);
        private final int value;
        StockTemplate(int value) { this.value = value; }
        public int getNumber() { return value; }
        public static StockTemplate forNumber(int value) {
            for (StockTemplate e : values()) if (e.value == value && e != UNRECOGNIZED) return e;
            return null;
        }
    }

    public static final class Field {
        private static final Field DEFAULT_INSTANCE = new Field(new Builder());
        private final String stockName;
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
        private final String volumeRate;
        private final String turnoverRate;
        private final long totalShares;
        private final String eps;
        private final String epsTtm;
        private final int stockTemplate;
        private final lb.quote.gateway.PriceOuterClass.Price overnightPrice;
        private Field(Builder b) {
            stockName = b.stockName;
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
            volumeRate = b.volumeRate;
            turnoverRate = b.turnoverRate;
            totalShares = b.totalShares;
            eps = b.eps;
            epsTtm = b.epsTtm;
            stockTemplate = b.stockTemplate;
            overnightPrice = b.overnightPrice;
        }
        public String getStockName() { return stockName; }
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
        public String getVolumeRate() { return volumeRate; }
        public String getTurnoverRate() { return turnoverRate; }
        public long getTotalShares() { return totalShares; }
        public String getEps() { return eps; }
        public String getEpsTtm() { return epsTtm; }
        public int getStockTemplateValue() { return stockTemplate; }
        public StockTemplate getStockTemplate() { StockTemplate r = StockTemplate.forNumber(stockTemplate); return r == null ? StockTemplate.UNRECOGNIZED : r; }
        public boolean hasOvernightPrice() { return overnightPrice != null; }
        public lb.quote.gateway.PriceOuterClass.Price getOvernightPrice() { return overnightPrice == null ? lb.quote.gateway.PriceOuterClass.Price.getDefaultInstance() : overnightPrice; }
        public static Field getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(Field prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.stockName = stockName;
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
            b.volumeRate = volumeRate;
            b.turnoverRate = turnoverRate;
            b.totalShares = totalShares;
            b.eps = eps;
            b.epsTtm = epsTtm;
            b.stockTemplate = stockTemplate;
            b.overnightPrice = overnightPrice;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = stockName; if (!v.isEmpty()) out.writeString(1, v); }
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
            { String v = marketPrice; if (!v.isEmpty()) out.writeString(12, v); }
            { String v = pretradingPrevClose; if (!v.isEmpty()) out.writeString(13, v); }
            { String v = inflow; if (!v.isEmpty()) out.writeString(14, v); }
            { long v = rise; if (v != 0) out.writeInt64(15, v); }
            { long v = fall; if (v != 0) out.writeInt64(16, v); }
            { long v = flatline; if (v != 0) out.writeInt64(17, v); }
            { String v = volumeRate; if (!v.isEmpty()) out.writeString(18, v); }
            { String v = turnoverRate; if (!v.isEmpty()) out.writeString(19, v); }
            { long v = totalShares; if (v != 0) out.writeInt64(20, v); }
            { String v = eps; if (!v.isEmpty()) out.writeString(21, v); }
            { String v = epsTtm; if (!v.isEmpty()) out.writeString(22, v); }
            if (stockTemplate != 0) out.writeEnum(23, stockTemplate);
            if (overnightPrice != null) out.writeByteArray(24, overnightPrice.toByteArray());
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
                        case 10: b.stockName = in.readStringRequireUtf8(); break;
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
                        case 98: b.marketPrice = in.readStringRequireUtf8(); break;
                        case 106: b.pretradingPrevClose = in.readStringRequireUtf8(); break;
                        case 114: b.inflow = in.readStringRequireUtf8(); break;
                        case 120: b.rise = in.readInt64(); break;
                        case 128: b.fall = in.readInt64(); break;
                        case 136: b.flatline = in.readInt64(); break;
                        case 146: b.volumeRate = in.readStringRequireUtf8(); break;
                        case 154: b.turnoverRate = in.readStringRequireUtf8(); break;
                        case 160: b.totalShares = in.readInt64(); break;
                        case 170: b.eps = in.readStringRequireUtf8(); break;
                        case 178: b.epsTtm = in.readStringRequireUtf8(); break;
                        case 184: b.stockTemplate = in.readEnum(); break;
                        case 194: b.overnightPrice = lb.quote.gateway.PriceOuterClass.Price.parseFrom(in.readByteArray()); break;
                        default: if (!in.skipField(tag)) return b.build();
                    }
                }
            } catch (java.io.IOException e) {
                throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
            }
            return b.build();
        }
        public static final class Builder {
            private String stockName = "";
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
            private String volumeRate = "";
            private String turnoverRate = "";
            private long totalShares = 0L;
            private String eps = "";
            private String epsTtm = "";
            private int stockTemplate;
            private lb.quote.gateway.PriceOuterClass.Price overnightPrice;
            private Builder() {
            }
            public Builder setStockName(String value) { stockName = value == null ? "" : value; return this; }
            public String getStockName() { return stockName; }
            public Builder clearStockName() { stockName = ""; return this; }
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
            /** A count parsed from text (a null number is 0). */
            public Builder setRise(Double value) { rise = value == null ? 0L : value.longValue(); return this; }
            public long getRise() { return rise; }
            public Builder clearRise() { rise = 0L; return this; }
            public Builder setFall(long value) { fall = value; return this; }
            /** A count parsed from text (a null number is 0). */
            public Builder setFall(Double value) { fall = value == null ? 0L : value.longValue(); return this; }
            public long getFall() { return fall; }
            public Builder clearFall() { fall = 0L; return this; }
            public Builder setFlatline(long value) { flatline = value; return this; }
            /** A count parsed from text (a null number is 0). */
            public Builder setFlatline(Double value) { flatline = value == null ? 0L : value.longValue(); return this; }
            public long getFlatline() { return flatline; }
            public Builder clearFlatline() { flatline = 0L; return this; }
            public Builder setVolumeRate(String value) { volumeRate = value == null ? "" : value; return this; }
            public String getVolumeRate() { return volumeRate; }
            public Builder clearVolumeRate() { volumeRate = ""; return this; }
            public Builder setTurnoverRate(String value) { turnoverRate = value == null ? "" : value; return this; }
            public String getTurnoverRate() { return turnoverRate; }
            public Builder clearTurnoverRate() { turnoverRate = ""; return this; }
            public Builder setTotalShares(long value) { totalShares = value; return this; }
            public long getTotalShares() { return totalShares; }
            public Builder clearTotalShares() { totalShares = 0L; return this; }
            public Builder setEps(String value) { eps = value == null ? "" : value; return this; }
            public String getEps() { return eps; }
            public Builder clearEps() { eps = ""; return this; }
            public Builder setEpsTtm(String value) { epsTtm = value == null ? "" : value; return this; }
            public String getEpsTtm() { return epsTtm; }
            public Builder clearEpsTtm() { epsTtm = ""; return this; }
            public Builder setStockTemplateValue(int value) { stockTemplate = value; return this; }
            public Builder setStockTemplate(StockTemplate value) { stockTemplate = value.getNumber(); return this; }
            public int getStockTemplateValue() { return stockTemplate; }
            public Builder setOvernightPrice(lb.quote.gateway.PriceOuterClass.Price value) { overnightPrice = value; return this; }
            public Builder setOvernightPrice(lb.quote.gateway.PriceOuterClass.Price.Builder value) { overnightPrice = value.build(); return this; }
            public boolean hasOvernightPrice() { return overnightPrice != null; }
            public lb.quote.gateway.PriceOuterClass.Price getOvernightPrice() { return overnightPrice == null ? lb.quote.gateway.PriceOuterClass.Price.getDefaultInstance() : overnightPrice; }
            public Builder clearOvernightPrice() { overnightPrice = null; return this; }
            public Field build() { return new Field(this); }
        }
    }

}
