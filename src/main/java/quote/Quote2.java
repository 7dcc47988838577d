package quote;

import com.melritec.common.global.entity.OrderPoints;

/**
 * One point of a chart's quote series (a candle or a minute point): the time it stands for, in
 * milliseconds, and the user's deals on it (order points). {@link QuoteData} and
 * {@link MinuteQuoteData} add the prices.
 */
public class Quote2 {

    private long time;
    private OrderPoints orderPoints;

    public Quote2() {
    }

    protected Quote2(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimestamp() {
        return time;
    }

    /** The start of the point's period. */
    public java.util.Date getDate() {
        return new java.util.Date(getTime());
    }

    public OrderPoints getOrderPoints() {
        return orderPoints;
    }

    public void setOrderPoints(OrderPoints orderPoints) {
        this.orderPoints = orderPoints;
    }

    /** A chart value: the number the chart draws, read as {@code .value}. */
    public static final class Value {
        public final float value;

        public Value(double value) {
            this.value = (float) value;
        }

        /** The value as text, e.g. 12.5f gives "12.5". */
        public String getText() {
            return String.valueOf(value);
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
