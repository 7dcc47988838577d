// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class OrderBookResponseOuterClass {
    private OrderBookResponseOuterClass() {
    }

    public static final class OrderBookResponse {
        public static final class OrderItem {
            private static final OrderItem DEFAULT_INSTANCE = new OrderItem(new Builder());
            private final long priceLevel;
            private final String price;
            private final long volume;
            private OrderItem(Builder b) {
                priceLevel = b.priceLevel;
                price = b.price;
                volume = b.volume;
            }
            public long getPriceLevel() { return priceLevel; }
            public String getPrice() { return price; }
            public long getVolume() { return volume; }
            public static OrderItem getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(OrderItem prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.priceLevel = priceLevel;
                b.price = price;
                b.volume = volume;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { long v = priceLevel; if (v != 0) out.writeInt64(1, v); }
                { String v = price; if (!v.isEmpty()) out.writeString(2, v); }
                { long v = volume; if (v != 0) out.writeInt64(3, v); }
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
            public static OrderItem parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static OrderItem parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 8: b.priceLevel = in.readInt64(); break;
                            case 18: b.price = in.readStringRequireUtf8(); break;
                            case 24: b.volume = in.readInt64(); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private long priceLevel = 0L;
                private String price = "";
                private long volume = 0L;
                private Builder() {
                }
                public Builder setPriceLevel(long value) { priceLevel = value; return this; }
                public long getPriceLevel() { return priceLevel; }
                public Builder clearPriceLevel() { priceLevel = 0L; return this; }
                public Builder setPrice(String value) { price = value == null ? "" : value; return this; }
                public String getPrice() { return price; }
                public Builder clearPrice() { price = ""; return this; }
                public Builder setVolume(long value) { volume = value; return this; }
                public long getVolume() { return volume; }
                public Builder clearVolume() { volume = 0L; return this; }
                public OrderItem build() { return new OrderItem(this); }
            }
        }
        public static final class OrderDetail {
            private static final OrderDetail DEFAULT_INSTANCE = new OrderDetail(new Builder());
            private final long id;
            private final String mpId;
            private final long volume;
            private final long priceLevel;
            private OrderDetail(Builder b) {
                id = b.id;
                mpId = b.mpId;
                volume = b.volume;
                priceLevel = b.priceLevel;
            }
            public long getId() { return id; }
            public String getMpId() { return mpId; }
            public long getVolume() { return volume; }
            public long getPriceLevel() { return priceLevel; }
            public static OrderDetail getDefaultInstance() { return DEFAULT_INSTANCE; }
            public static Builder newBuilder() { return new Builder(); }
            public static Builder newBuilder(OrderDetail prototype) { return prototype.toBuilder(); }
            public Builder toBuilder() {
                Builder b = new Builder();
                b.id = id;
                b.mpId = mpId;
                b.volume = volume;
                b.priceLevel = priceLevel;
                return b;
            }
            public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
                { long v = id; if (v != 0) out.writeInt64(1, v); }
                { String v = mpId; if (!v.isEmpty()) out.writeString(2, v); }
                { long v = volume; if (v != 0) out.writeInt64(3, v); }
                { long v = priceLevel; if (v != 0) out.writeInt64(4, v); }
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
            public static OrderDetail parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
            public static OrderDetail parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder b = new Builder();
                com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
                try {
                    for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                        switch (tag) {
                            case 8: b.id = in.readInt64(); break;
                            case 18: b.mpId = in.readStringRequireUtf8(); break;
                            case 24: b.volume = in.readInt64(); break;
                            case 32: b.priceLevel = in.readInt64(); break;
                            default: if (!in.skipField(tag)) return b.build();
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage());
                }
                return b.build();
            }
            public static final class Builder {
                private long id = 0L;
                private String mpId = "";
                private long volume = 0L;
                private long priceLevel = 0L;
                private Builder() {
                }
                public Builder setId(long value) { id = value; return this; }
                public long getId() { return id; }
                public Builder clearId() { id = 0L; return this; }
                public Builder setMpId(String value) { mpId = value == null ? "" : value; return this; }
                public String getMpId() { return mpId; }
                public Builder clearMpId() { mpId = ""; return this; }
                public Builder setVolume(long value) { volume = value; return this; }
                public long getVolume() { return volume; }
                public Builder clearVolume() { volume = 0L; return this; }
                public Builder setPriceLevel(long value) { priceLevel = value; return this; }
                public long getPriceLevel() { return priceLevel; }
                public Builder clearPriceLevel() { priceLevel = 0L; return this; }
                public OrderDetail build() { return new OrderDetail(this); }
            }
        }
        private static final OrderBookResponse DEFAULT_INSTANCE = new OrderBookResponse(new Builder());
        private final String counterId;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths;
        private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths;
        private final java.util.List<OrderItem> bidItems;
        private final java.util.List<OrderItem> askItems;
        private final java.util.List<OrderDetail> bidDetails;
        private final java.util.List<OrderDetail> askDetails;
        private OrderBookResponse(Builder b) {
            counterId = b.counterId;
            bidDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidDepths));
            askDepths = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askDepths));
            bidItems = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidItems));
            askItems = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askItems));
            bidDetails = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.bidDetails));
            askDetails = java.util.Collections.unmodifiableList(new java.util.ArrayList<>(b.askDetails));
        }
        public String getCounterId() { return counterId; }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getBidDepthsList() { return bidDepths; }
        public int getBidDepthsCount() { return bidDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getBidDepths(int index) { return bidDepths.get(index); }
        public java.util.List<lb.quote.gateway.DepthOuterClass.Depth> getAskDepthsList() { return askDepths; }
        public int getAskDepthsCount() { return askDepths.size(); }
        public lb.quote.gateway.DepthOuterClass.Depth getAskDepths(int index) { return askDepths.get(index); }
        public java.util.List<OrderItem> getBidItemsList() { return bidItems; }
        public int getBidItemsCount() { return bidItems.size(); }
        public OrderItem getBidItems(int index) { return bidItems.get(index); }
        public java.util.List<OrderItem> getAskItemsList() { return askItems; }
        public int getAskItemsCount() { return askItems.size(); }
        public OrderItem getAskItems(int index) { return askItems.get(index); }
        public java.util.List<OrderDetail> getBidDetailsList() { return bidDetails; }
        public int getBidDetailsCount() { return bidDetails.size(); }
        public OrderDetail getBidDetails(int index) { return bidDetails.get(index); }
        public java.util.List<OrderDetail> getAskDetailsList() { return askDetails; }
        public int getAskDetailsCount() { return askDetails.size(); }
        public OrderDetail getAskDetails(int index) { return askDetails.get(index); }
        public static OrderBookResponse getDefaultInstance() { return DEFAULT_INSTANCE; }
        public static Builder newBuilder() { return new Builder(); }
        public static Builder newBuilder(OrderBookResponse prototype) { return prototype.toBuilder(); }
        public Builder toBuilder() {
            Builder b = new Builder();
            b.counterId = counterId;
            b.bidDepths.addAll(bidDepths);
            b.askDepths.addAll(askDepths);
            b.bidItems.addAll(bidItems);
            b.askItems.addAll(askItems);
            b.bidDetails.addAll(bidDetails);
            b.askDetails.addAll(askDetails);
            return b;
        }
        public void writeTo(com.google.protobuf.CodedOutputStream out) throws java.io.IOException {
            { String v = counterId; if (!v.isEmpty()) out.writeString(1, v); }
            for (lb.quote.gateway.DepthOuterClass.Depth v : bidDepths) out.writeByteArray(2, v.toByteArray());
            for (lb.quote.gateway.DepthOuterClass.Depth v : askDepths) out.writeByteArray(3, v.toByteArray());
            for (OrderItem v : bidItems) out.writeByteArray(4, v.toByteArray());
            for (OrderItem v : askItems) out.writeByteArray(5, v.toByteArray());
            for (OrderDetail v : bidDetails) out.writeByteArray(6, v.toByteArray());
            for (OrderDetail v : askDetails) out.writeByteArray(7, v.toByteArray());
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
        public static OrderBookResponse parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException { return parseFrom(data.toByteArray()); }
        public static OrderBookResponse parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
            Builder b = new Builder();
            com.google.protobuf.CodedInputStream in = com.google.protobuf.CodedInputStream.newInstance(data);
            try {
                for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                    switch (tag) {
                        case 10: b.counterId = in.readStringRequireUtf8(); break;
                        case 18: b.bidDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                        case 26: b.askDepths.add(lb.quote.gateway.DepthOuterClass.Depth.parseFrom(in.readByteArray())); break;
                        case 34: b.bidItems.add(OrderItem.parseFrom(in.readByteArray())); break;
                        case 42: b.askItems.add(OrderItem.parseFrom(in.readByteArray())); break;
                        case 50: b.bidDetails.add(OrderDetail.parseFrom(in.readByteArray())); break;
                        case 58: b.askDetails.add(OrderDetail.parseFrom(in.readByteArray())); break;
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
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> bidDepths = new java.util.ArrayList<>();
            private final java.util.List<lb.quote.gateway.DepthOuterClass.Depth> askDepths = new java.util.ArrayList<>();
            private final java.util.List<OrderItem> bidItems = new java.util.ArrayList<>();
            private final java.util.List<OrderItem> askItems = new java.util.ArrayList<>();
            private final java.util.List<OrderDetail> bidDetails = new java.util.ArrayList<>();
            private final java.util.List<OrderDetail> askDetails = new java.util.ArrayList<>();
            private Builder() {
            }
            public Builder setCounterId(String value) { counterId = value == null ? "" : value; return this; }
            public String getCounterId() { return counterId; }
            public Builder clearCounterId() { counterId = ""; return this; }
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
            public java.util.List<OrderItem> getBidItemsList() { return java.util.Collections.unmodifiableList(bidItems); }
            public int getBidItemsCount() { return bidItems.size(); }
            public OrderItem getBidItems(int index) { return bidItems.get(index); }
            public Builder addBidItems(OrderItem value) { bidItems.add(value); return this; }
            public Builder addBidItems(OrderItem.Builder value) { bidItems.add(value.build()); return this; }
            public Builder setBidItems(int index, OrderItem value) { bidItems.set(index, value); return this; }
            public Builder addAllBidItems(Iterable<? extends OrderItem> values) { for (OrderItem v : values) bidItems.add(v); return this; }
            public Builder clearBidItems() { bidItems.clear(); return this; }
            public java.util.List<OrderItem> getAskItemsList() { return java.util.Collections.unmodifiableList(askItems); }
            public int getAskItemsCount() { return askItems.size(); }
            public OrderItem getAskItems(int index) { return askItems.get(index); }
            public Builder addAskItems(OrderItem value) { askItems.add(value); return this; }
            public Builder addAskItems(OrderItem.Builder value) { askItems.add(value.build()); return this; }
            public Builder setAskItems(int index, OrderItem value) { askItems.set(index, value); return this; }
            public Builder addAllAskItems(Iterable<? extends OrderItem> values) { for (OrderItem v : values) askItems.add(v); return this; }
            public Builder clearAskItems() { askItems.clear(); return this; }
            public java.util.List<OrderDetail> getBidDetailsList() { return java.util.Collections.unmodifiableList(bidDetails); }
            public int getBidDetailsCount() { return bidDetails.size(); }
            public OrderDetail getBidDetails(int index) { return bidDetails.get(index); }
            public Builder addBidDetails(OrderDetail value) { bidDetails.add(value); return this; }
            public Builder addBidDetails(OrderDetail.Builder value) { bidDetails.add(value.build()); return this; }
            public Builder setBidDetails(int index, OrderDetail value) { bidDetails.set(index, value); return this; }
            public Builder addAllBidDetails(Iterable<? extends OrderDetail> values) { for (OrderDetail v : values) bidDetails.add(v); return this; }
            public Builder clearBidDetails() { bidDetails.clear(); return this; }
            public java.util.List<OrderDetail> getAskDetailsList() { return java.util.Collections.unmodifiableList(askDetails); }
            public int getAskDetailsCount() { return askDetails.size(); }
            public OrderDetail getAskDetails(int index) { return askDetails.get(index); }
            public Builder addAskDetails(OrderDetail value) { askDetails.add(value); return this; }
            public Builder addAskDetails(OrderDetail.Builder value) { askDetails.add(value.build()); return this; }
            public Builder setAskDetails(int index, OrderDetail value) { askDetails.set(index, value); return this; }
            public Builder addAllAskDetails(Iterable<? extends OrderDetail> values) { for (OrderDetail v : values) askDetails.add(v); return this; }
            public Builder clearAskDetails() { askDetails.clear(); return this; }
            public OrderBookResponse build() { return new OrderBookResponse(this); }
        }
    }

}
