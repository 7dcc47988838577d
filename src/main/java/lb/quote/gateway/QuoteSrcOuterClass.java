// Messages of the quote protocol as plain classes; they read and write the protobuf wire format through
// protobuf-javalite's coded streams. Written from the members the app calls.
package lb.quote.gateway;

public final class QuoteSrcOuterClass {
    private QuoteSrcOuterClass() {
    }

    public enum QuoteSrc {
        QUOTE_SRC_NORMAL(0), QUOTE_SRC_IBON(21), QUOTE_SRC_EXTENDED(22), QUOTE_SRC_OPRA_AVS(23), UNRECOGNIZED(-1);
        private final int value;
        QuoteSrc(int value) { this.value = value; }
        public int getNumber() { return value; }
        public static QuoteSrc forNumber(int value) {
            for (QuoteSrc e : values()) if (e.value == value && e != UNRECOGNIZED) return e;
            return null;
        }
    }

}
