// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class OptionDetailResponseOuterClass {
    private OptionDetailResponseOuterClass() {
    }

    public enum Template {
        TEMPLATE_UNKNOWN(0), TEMPLATE_OPTION(1), UNRECOGNIZED(-1);
        private final int value;
        Template(int value) { this.value = value; }
        public int getNumber() { return value; }
        public static Template forNumber(int value) {
            for (Template e : values()) if (e.value == value && e != UNRECOGNIZED) return e;
            return null;
        }
    }

    public static final class OptionDetailResponse {
        public static final class ExtendQuote {
            private static final ExtendQuote DEFAULT_INSTANCE = new ExtendQuote(new Builder());
            private final String lastDone;
            private final String prevClose;
            private final String high;
            private final String low;
            private final long amount;
            private final String balance;
            private final long timestamp;
            private final String iv;
            private final int tradeSession;
            private ExtendQuote(Builder b) {
                lastDone = b.lastDone;
                prevClose = b.prevClose;
                high = b.high;
                low = b.low;
                amount = b.amount;
                balance = b.balance;
                timestamp = b.timestamp;
                iv = b.iv;
                tradeSession = b.tradeSession;
            }
            public String getLastDone() { return lastDone; }
            public String getPrevClose() { return prevClose; }
            public String getHigh() { return high; }
            public String getLow() { return low; }
            public long getAmount() { return amount; }
            public String getBalance() { return balance; }
            public long getTimestamp() { return timestamp; }
            public String getIv() { return iv; }
            public int getTradeSession() { return tradeSession; }
            public static ExtendQuote getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(ExtendQuote prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.lastDone = lastDone;
                b.prevClose = prevClose;
                b.high = high;
                b.low = low;
                b.amount = amount;
                b.balance = balance;
                b.timestamp = timestamp;
                b.iv = iv;
                b.tradeSession = tradeSession;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { String v = lastDone; if (!v.isEmpty()) out.writeString(1, v); }
                { String v = prevClose; if (!v.isEmpty()) out.writeString(2, v); }
                { String v = high; if (!v.isEmpty()) out.writeString(3, v); }
                { String v = low; if (!v.isEmpty()) out.writeString(4, v); }
                { long v = amount; if (v != 0) out.writeInt64(5, v); }
                { String v = balance; if (!v.isEmpty()) out.writeString(6, v); }
                { long v = timestamp; if (v != 0) out.writeInt64(7, v); }
                { String v = iv; if (!v.isEmpty()) out.writeString(8, v); }
                { int v = tradeSession; if (v != 0) out.writeInt32(9, v); }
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
                            case 10: b.lastDone = in.readStringRequireUtf8(); break;
                            case 18: b.prevClose = in.readStringRequireUtf8(); break;
                            case 26: b.high = in.readStringRequireUtf8(); break;
                            case 34: b.low = in.readStringRequireUtf8(); break;
                            case 40: b.amount = in.readInt64(); break;
                            case 50: b.balance = in.readStringRequireUtf8(); break;
                            case 56: b.timestamp = in.readInt64(); break;
                            case 66: b.iv = in.readStringRequireUtf8(); break;
                            case 72: b.tradeSession = in.readInt32(); break;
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
                private String prevClose = "";
                private String high = "";
                private String low = "";
                private long amount = 0L;
                private String balance = "";
                private long timestamp = 0L;
                private String iv = "";
                private int tradeSession = 0;
                private Builder() {
                }
                public Builder setLastDone(String value) { lastDone = value == null ? "" : value; return this; }
                public String getLastDone() { return lastDone; }
                public Builder clearLastDone() { lastDone = ""; return this; }
                public Builder setPrevClose(String value) { prevClose = value == null ? "" : value; return this; }
                public String getPrevClose() { return prevClose; }
                public Builder clearPrevClose() { prevClose = ""; return this; }
                public Builder setHigh(String value) { high = value == null ? "" : value; return this; }
                public String getHigh() { return high; }
                public Builder clearHigh() { high = ""; return this; }
                public Builder setLow(String value) { low = value == null ? "" : value; return this; }
                public String getLow() { return low; }
                public Builder clearLow() { low = ""; return this; }
                public Builder setAmount(long value) { amount = value; return this; }
                public long getAmount() { return amount; }
                public Builder clearAmount() { amount = 0L; return this; }
                public Builder setBalance(String value) { balance = value == null ? "" : value; return this; }
                public String getBalance() { return balance; }
                public Builder clearBalance() { balance = ""; return this; }
                public Builder setTimestamp(long value) { timestamp = value; return this; }
                public long getTimestamp() { return timestamp; }
                public Builder clearTimestamp() { timestamp = 0L; return this; }
                public Builder setIv(String value) { iv = value == null ? "" : value; return this; }
                public String getIv() { return iv; }
                public Builder clearIv() { iv = ""; return this; }
                public Builder setTradeSession(int value) { tradeSession = value; return this; }
                public int getTradeSession() { return tradeSession; }
                public Builder clearTradeSession() { tradeSession = 0; return this; }
                public ExtendQuote build() { return new ExtendQuote(this); }
            }
        }
        private static final OptionDetailResponse DEFAULT_INSTANCE = new OptionDetailResponse(new Builder());
        private final String counterId;
        private final int tradeStatus;
        private final int subStatus;
        private final long timestamp;
        private final String lastDone;
        private final String open;
        private final String high;
        private final String low;
        private final String prevClose;
        private final long amount;
        private final String balance;
        private final int dayToExpire;
        private final String strikePrice;
        private final String expireDate;
        private final long openInterest;
        private final String contractMultiplier;
        private final String contractType;
        private final String contractSize;
        private final String impliedVolatility;
        private final String historicalVolatility;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths;
        private final int tpl;
        private final String stockName;
        private final String direction;
        private final String subMarket;
        private final java.util.List<String> tags;
        private final String underlyingCounterId;
        private final String exchange;
        private final java.util.List<String> stockDerivatives;
        private final lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription statusDesc;
        private final ExtendQuote extendQuote;
        private final String dividendToExpire;
        private final String marketPrice;
        private OptionDetailResponse(Builder b) {
            counterId = b.counterId;
            tradeStatus = b.tradeStatus;
            subStatus = b.subStatus;
            timestamp = b.timestamp;
            lastDone = b.lastDone;
            open = b.open;
            high = b.high;
            low = b.low;
            prevClose = b.prevClose;
            amount = b.amount;
            balance = b.balance;
            dayToExpire = b.dayToExpire;
            strikePrice = b.strikePrice;
            expireDate = b.expireDate;
            openInterest = b.openInterest;
            contractMultiplier = b.contractMultiplier;
            contractType = b.contractType;
            contractSize = b.contractSize;
            impliedVolatility = b.impliedVolatility;
            historicalVolatility = b.historicalVolatility;
            bidDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidDepths));
            askDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askDepths));
            tpl = b.tpl;
            stockName = b.stockName;
            direction = b.direction;
            subMarket = b.subMarket;
            tags = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.tags));
            underlyingCounterId = b.underlyingCounterId;
            exchange = b.exchange;
            stockDerivatives = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.stockDerivatives));
            statusDesc = b.statusDesc;
            extendQuote = b.extendQuote;
            dividendToExpire = b.dividendToExpire;
            marketPrice = b.marketPrice;
        }
        public String getCounterId() { return counterId; }
        public int getTradeStatus() { return tradeStatus; }
        public int getSubStatus() { return subStatus; }
        public long getTimestamp() { return timestamp; }
        public String getLastDone() { return lastDone; }
        public String getOpen() { return open; }
        public String getHigh() { return high; }
        public String getLow() { return low; }
        public String getPrevClose() { return prevClose; }
        public long getAmount() { return amount; }
        public String getBalance() { return balance; }
        public int getDayToExpire() { return dayToExpire; }
        public String getStrikePrice() { return strikePrice; }
        public String getExpireDate() { return expireDate; }
        public long getOpenInterest() { return openInterest; }
        public String getContractMultiplier() { return contractMultiplier; }
        public String getContractType() { return contractType; }
        public String getContractSize() { return contractSize; }
        public String getImpliedVolatility() { return impliedVolatility; }
        public String getHistoricalVolatility() { return historicalVolatility; }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return bidDepths; }
        public int getBidDepthsCount() { return bidDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return askDepths; }
        public int getAskDepthsCount() { return askDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
        public int getTplValue() { return tpl; }
        public Template getTpl() { Template r = Template.forNumber(tpl); return r == null ? Template.UNRECOGNIZED : r; }
        public String getStockName() { return stockName; }
        public String getDirection() { return direction; }
        public String getSubMarket() { return subMarket; }
        public java.util.List<String> getTagsList() { return tags; }
        public int getTagsCount() { return tags.size(); }
        public String getTags(int index) { return tags.get(index); }
        public String getUnderlyingCounterId() { return underlyingCounterId; }
        public String getExchange() { return exchange; }
        public java.util.List<String> getStockDerivativesList() { return stockDerivatives; }
        public int getStockDerivativesCount() { return stockDerivatives.size(); }
        public String getStockDerivatives(int index) { return stockDerivatives.get(index); }
        public boolean hasStatusDesc() { return statusDesc != null; }
        public lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription getStatusDesc() { return statusDesc == null ? lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription.getDefaultInstance() : statusDesc; }
        public boolean hasExtendQuote() { return extendQuote != null; }
        public ExtendQuote getExtendQuote() { return extendQuote == null ? ExtendQuote.getDefaultInstance() : extendQuote; }
        public String getDividendToExpire() { return dividendToExpire; }
        public String getMarketPrice() { return marketPrice; }
        public static OptionDetailResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(OptionDetailResponse prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.tradeStatus = tradeStatus;
            b.subStatus = subStatus;
            b.timestamp = timestamp;
            b.lastDone = lastDone;
            b.open = open;
            b.high = high;
            b.low = low;
            b.prevClose = prevClose;
            b.amount = amount;
            b.balance = balance;
            b.dayToExpire = dayToExpire;
            b.strikePrice = strikePrice;
            b.expireDate = expireDate;
            b.openInterest = openInterest;
            b.contractMultiplier = contractMultiplier;
            b.contractType = contractType;
            b.contractSize = contractSize;
            b.impliedVolatility = impliedVolatility;
            b.historicalVolatility = historicalVolatility;
            b.bidDepths.addAll(bidDepths);
            b.askDepths.addAll(askDepths);
            b.tpl = tpl;
            b.stockName = stockName;
            b.direction = direction;
            b.subMarket = subMarket;
            b.tags.addAll(tags);
            b.underlyingCounterId = underlyingCounterId;
            b.exchange = exchange;
            b.stockDerivatives.addAll(stockDerivatives);
            b.statusDesc = statusDesc;
            b.extendQuote = extendQuote;
            b.dividendToExpire = dividendToExpire;
            b.marketPrice = marketPrice;
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            { int v = tradeStatus; if (v != 0) out.writeInt32(2, v); }
            { int v = subStatus; if (v != 0) out.writeInt32(3, v); }
            { long v = timestamp; if (v != 0) out.writeInt64(4, v); }
            { String v = lastDone; if (!v.isEmpty()) out.writeString(5, v); }
            { String v = open; if (!v.isEmpty()) out.writeString(6, v); }
            { String v = high; if (!v.isEmpty()) out.writeString(7, v); }
            { String v = low; if (!v.isEmpty()) out.writeString(8, v); }
            { String v = prevClose; if (!v.isEmpty()) out.writeString(9, v); }
            { long v = amount; if (v != 0) out.writeInt64(10, v); }
            { String v = balance; if (!v.isEmpty()) out.writeString(11, v); }
            { int v = dayToExpire; if (v != 0) out.writeInt32(12, v); }
            { String v = strikePrice; if (!v.isEmpty()) out.writeString(13, v); }
            { String v = expireDate; if (!v.isEmpty()) out.writeString(14, v); }
            { long v = openInterest; if (v != 0) out.writeInt64(15, v); }
            { String v = contractMultiplier; if (!v.isEmpty()) out.writeString(16, v); }
            { String v = contractType; if (!v.isEmpty()) out.writeString(17, v); }
            { String v = contractSize; if (!v.isEmpty()) out.writeString(18, v); }
            { String v = impliedVolatility; if (!v.isEmpty()) out.writeString(19, v); }
            { String v = historicalVolatility; if (!v.isEmpty()) out.writeString(20, v); }
            for (lb.quote.gateway.DepthOuterClass.Depth v : bidDepths) out.writeByteArray(21, v.toByteArray());
            for (lb.quote.gateway.DepthOuterClass.Depth v : askDepths) out.writeByteArray(22, v.toByteArray());
            if (tpl != 0) out.writeEnum(23, tpl);
            { String v = stockName; if (!v.isEmpty()) out.writeString(24, v); }
            { String v = direction; if (!v.isEmpty()) out.writeString(25, v); }
            { String v = subMarket; if (!v.isEmpty()) out.writeString(26, v); }
            for (String v : tags) out.writeString(27, v);
            { String v = underlyingCounterId; if (!v.isEmpty()) out.writeString(28, v); }
            { String v = exchange; if (!v.isEmpty()) out.writeString(29, v); }
            for (String v : stockDerivatives) out.writeString(30, v);
            if (statusDesc != null) out.writeByteArray(31, statusDesc.toByteArray());
            if (extendQuote != null) out.writeByteArray(32, extendQuote.toByteArray());
            { String v = dividendToExpire; if (!v.isEmpty()) out.writeString(33, v); }
            { String v = marketPrice; if (!v.isEmpty()) out.writeString(34, v); }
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
        public static OptionDetailResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static OptionDetailResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 16: b.tradeStatus = in.readInt32(); break;
                        case 24: b.subStatus = in.readInt32(); break;
                        case 32: b.timestamp = in.readInt64(); break;
                        case 42: b.lastDone = in.readStringRequireUtf8(); break;
                        case 50: b.open = in.readStringRequireUtf8(); break;
                        case 58: b.high = in.readStringRequireUtf8(); break;
                        case 66: b.low = in.readStringRequireUtf8(); break;
                        case 74: b.prevClose = in.readStringRequireUtf8(); break;
                        case 80: b.amount = in.readInt64(); break;
                        case 90: b.balance = in.readStringRequireUtf8(); break;
                        case 96: b.dayToExpire = in.readInt32(); break;
                        case 106: b.strikePrice = in.readStringRequireUtf8(); break;
                        case 114: b.expireDate = in.readStringRequireUtf8(); break;
                        case 120: b.openInterest = in.readInt64(); break;
                        case 130: b.contractMultiplier = in.readStringRequireUtf8(); break;
                        case 138: b.contractType = in.readStringRequireUtf8(); break;
                        case 146: b.contractSize = in.readStringRequireUtf8(); break;
                        case 154: b.impliedVolatility = in.readStringRequireUtf8(); break;
                        case 162: b.historicalVolatility = in.readStringRequireUtf8(); break;
                        case 170: b.bidDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                        case 178: b.askDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                        case 184: b.tpl = in.readEnum(); break;
                        case 194: b.stockName = in.readStringRequireUtf8(); break;
                        case 202: b.direction = in.readStringRequireUtf8(); break;
                        case 210: b.subMarket = in.readStringRequireUtf8(); break;
                        case 218: b.tags.add(in.readStringRequireUtf8()); break;
                        case 226: b.underlyingCounterId = in.readStringRequireUtf8(); break;
                        case 234: b.exchange = in.readStringRequireUtf8(); break;
                        case 242: b.stockDerivatives.add(in.readStringRequireUtf8()); break;
                        case 250: b.statusDesc = lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription.parseFrom(in.readByteArray()); break;
                        case 258: b.extendQuote = ExtendQuote.parseFrom(in.readByteArray()); break;
                        case 266: b.dividendToExpire = in.readStringRequireUtf8(); break;
                        case 274: b.marketPrice = in.readStringRequireUtf8(); break;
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
            private int tradeStatus = 0;
            private int subStatus = 0;
            private long timestamp = 0L;
            private String lastDone = "";
            private String open = "";
            private String high = "";
            private String low = "";
            private String prevClose = "";
            private long amount = 0L;
            private String balance = "";
            private int dayToExpire = 0;
            private String strikePrice = "";
            private String expireDate = "";
            private long openInterest = 0L;
            private String contractMultiplier = "";
            private String contractType = "";
            private String contractSize = "";
            private String impliedVolatility = "";
            private String historicalVolatility = "";
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths = new java.util.ArrayList<>();
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths = new java.util.ArrayList<>();
            private int tpl;
            private String stockName = "";
            private String direction = "";
            private String subMarket = "";
            private final java.util.List<String> tags = new java.util.ArrayList<>();
            private String underlyingCounterId = "";
            private String exchange = "";
            private final java.util.List<String> stockDerivatives = new java.util.ArrayList<>();
            private lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription statusDesc;
            private ExtendQuote extendQuote;
            private String dividendToExpire = "";
            private String marketPrice = "";
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
            public Builder setTradeStatus(int value) { tradeStatus = value; return this; }
            public int getTradeStatus() { return tradeStatus; }
            public Builder clearTradeStatus() { tradeStatus = 0; return this; }
            public Builder setSubStatus(int value) { subStatus = value; return this; }
            public int getSubStatus() { return subStatus; }
            public Builder clearSubStatus() { subStatus = 0; return this; }
            public Builder setTimestamp(long value) { timestamp = value; return this; }
            public long getTimestamp() { return timestamp; }
            public Builder clearTimestamp() { timestamp = 0L; return this; }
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
            public Builder setDayToExpire(int value) { dayToExpire = value; return this; }
            public int getDayToExpire() { return dayToExpire; }
            public Builder clearDayToExpire() { dayToExpire = 0; return this; }
            public Builder setStrikePrice(String value) { strikePrice = value == null ? "" : value; return this; }
            public String getStrikePrice() { return strikePrice; }
            public Builder clearStrikePrice() { strikePrice = ""; return this; }
            public Builder setExpireDate(String value) { expireDate = value == null ? "" : value; return this; }
            public String getExpireDate() { return expireDate; }
            public Builder clearExpireDate() { expireDate = ""; return this; }
            public Builder setOpenInterest(long value) { openInterest = value; return this; }
            public long getOpenInterest() { return openInterest; }
            public Builder clearOpenInterest() { openInterest = 0L; return this; }
            public Builder setContractMultiplier(String value) { contractMultiplier = value == null ? "" : value; return this; }
            public String getContractMultiplier() { return contractMultiplier; }
            public Builder clearContractMultiplier() { contractMultiplier = ""; return this; }
            public Builder setContractType(String value) { contractType = value == null ? "" : value; return this; }
            public String getContractType() { return contractType; }
            public Builder clearContractType() { contractType = ""; return this; }
            public Builder setContractSize(String value) { contractSize = value == null ? "" : value; return this; }
            public String getContractSize() { return contractSize; }
            public Builder clearContractSize() { contractSize = ""; return this; }
            public Builder setImpliedVolatility(String value) { impliedVolatility = value == null ? "" : value; return this; }
            public String getImpliedVolatility() { return impliedVolatility; }
            public Builder clearImpliedVolatility() { impliedVolatility = ""; return this; }
            public Builder setHistoricalVolatility(String value) { historicalVolatility = value == null ? "" : value; return this; }
            public String getHistoricalVolatility() { return historicalVolatility; }
            public Builder clearHistoricalVolatility() { historicalVolatility = ""; return this; }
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
            public Builder setTplValue(int value) { tpl = value; return this; }
            public Builder setTpl(Template value) { tpl = value.getNumber(); return this; }
            public int getTplValue() { return tpl; }
            public Builder setStockName(String value) { stockName = value == null ? "" : value; return this; }
            public String getStockName() { return stockName; }
            public Builder clearStockName() { stockName = ""; return this; }
            public Builder setDirection(String value) { direction = value == null ? "" : value; return this; }
            public String getDirection() { return direction; }
            public Builder clearDirection() { direction = ""; return this; }
            public Builder setSubMarket(String value) { subMarket = value == null ? "" : value; return this; }
            public String getSubMarket() { return subMarket; }
            public Builder clearSubMarket() { subMarket = ""; return this; }
            public java.util.List<String> getTagsList() { return java.util.Collections.unmodifiableList(tags); }
            public int getTagsCount() { return tags.size(); }
            public String getTags(int index) { return tags.get(index); }
            public Builder addTags(String value) { tags.add(value); return this; }
            public Builder setTags(int index, String value) { tags.set(index, value); return this; }
            public Builder addAllTags(Iterable<? extends String> values) { for (String v : values) tags.add(v); return this; }
            public Builder clearTags() { tags.clear(); return this; }
            public Builder setUnderlyingCounterId(String value) { underlyingCounterId = value == null ? "" : value; return this; }
            public String getUnderlyingCounterId() { return underlyingCounterId; }
            public Builder clearUnderlyingCounterId() { underlyingCounterId = ""; return this; }
            public Builder setExchange(String value) { exchange = value == null ? "" : value; return this; }
            public String getExchange() { return exchange; }
            public Builder clearExchange() { exchange = ""; return this; }
            public java.util.List<String> getStockDerivativesList() { return java.util.Collections.unmodifiableList(stockDerivatives); }
            public int getStockDerivativesCount() { return stockDerivatives.size(); }
            public String getStockDerivatives(int index) { return stockDerivatives.get(index); }
            public Builder addStockDerivatives(String value) { stockDerivatives.add(value); return this; }
            public Builder setStockDerivatives(int index, String value) { stockDerivatives.set(index, value); return this; }
            public Builder addAllStockDerivatives(Iterable<? extends String> values) { for (String v : values) stockDerivatives.add(v); return this; }
            public Builder clearStockDerivatives() { stockDerivatives.clear(); return this; }
            public Builder setStatusDesc(lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription value) { statusDesc = value; return this; }
            public Builder setStatusDesc(lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription.Builder value) { statusDesc = value.build(); return this; }
            public boolean hasStatusDesc() { return statusDesc != null; }
            public lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription getStatusDesc() { return statusDesc == null ? lb.quote.gateway.StatusDescriptionOuterClass.StatusDescription.getDefaultInstance() : statusDesc; }
            public Builder clearStatusDesc() { statusDesc = null; return this; }
            public Builder setExtendQuote(ExtendQuote value) { extendQuote = value; return this; }
            public Builder setExtendQuote(ExtendQuote.Builder value) { extendQuote = value.build(); return this; }
            public boolean hasExtendQuote() { return extendQuote != null; }
            public ExtendQuote getExtendQuote() { return extendQuote == null ? ExtendQuote.getDefaultInstance() : extendQuote; }
            public Builder clearExtendQuote() { extendQuote = null; return this; }
            public Builder setDividendToExpire(String value) { dividendToExpire = value == null ? "" : value; return this; }
            public String getDividendToExpire() { return dividendToExpire; }
            public Builder clearDividendToExpire() { dividendToExpire = ""; return this; }
            public Builder setMarketPrice(String value) { marketPrice = value == null ? "" : value; return this; }
            public String getMarketPrice() { return marketPrice; }
            public Builder clearMarketPrice() { marketPrice = ""; return this; }
            public OptionDetailResponse build() { return new OptionDetailResponse(this); }
        }
    }

}
