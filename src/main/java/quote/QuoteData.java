package quote;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One candle of a K-line: open, high, low, close, volume and turnover of a period starting at the
 * timestamp (ms), the adjustment factors of its day (textA, textB) and the previous close.
 */
public class QuoteData extends Quote2 implements UsQuoteData {

    private final String formattedPrice;
    private final Value open;
    private final Value high;
    private final Value low;
    private final Value close;
    private final Value volume;
    private final double turnover;
    private final String textA;
    private final String textB;
    private final int type;
    private final Value extra;
    private int flag;
    private boolean updateKline;
    private Data data = new Data(0, 0, 0, 0);

    /** From a K-line answer: prices are formatted with {@code precision} decimals. */
    public QuoteData(int precision, double open, double high, double low, double close, double volume,
                     double turnover, String factorA, String factorB, long timestamp, int type, double prevClose) {
        this(BigDecimal.valueOf(close).setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString(),
                open, high, low, close, volume, turnover, factorA, factorB, timestamp, type, prevClose);
    }

    /** A short-sell day: its short amount, short ratio (percent), short cost and total amount. */
    public QuoteData(int precision, double open, double high, double low, double close, double volume,
                     double balance, String factorA, String factorB, long timestamp, int type, double amount,
                     double ratio, double cost, double totalAmount) {
        this(precision, open, high, low, close, volume, balance, factorA, factorB, timestamp, type, 0d);
        this.data = new Data(amount, ratio, cost, totalAmount);
    }

    /** From a quote push: the last price as the push formats it. */
    public QuoteData(String formattedPrice, double open, double high, double low, double close, double volume,
                     double turnover, String textA, String textB, long timestamp, int type, double extra) {
        super(timestamp);
        this.formattedPrice = formattedPrice;
        this.open = new Value(open);
        this.high = new Value(high);
        this.low = new Value(low);
        this.close = new Value(close);
        this.volume = new Value(volume);
        this.turnover = turnover;
        this.textA = textA;
        this.textB = textB;
        this.type = type;
        this.extra = new Value(extra);
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    /** The price's decimals, as the formatted price carries them. */
    public int getDecimalDigits() {
        int dot = formattedPrice == null ? -1 : formattedPrice.indexOf('.');
        return dot < 0 ? 0 : formattedPrice.length() - dot - 1;
    }

    public Value getOpen() {
        return open;
    }

    public Value getHigh() {
        return high;
    }

    public Value getLow() {
        return low;
    }

    public Value getClose() {
        return close;
    }

    public Value getVolume() {
        return volume;
    }

    public Value getAmount() {
        return volume;
    }

    public double getTurnover() {
        return turnover;
    }

    public double getBalance() {
        return turnover;
    }

    public String getTextA() {
        return textA;
    }

    public String getTextB() {
        return textB;
    }

    public int getType() {
        return type;
    }

    /** The previous close that came with the candle. */
    public Value getExtra() {
        return extra;
    }

    public Value getPrevClose() {
        return extra;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isUpdateKline() {
        return updateKline;
    }

    public void setUpdateKline(boolean updateKline) {
        this.updateKline = updateKline;
    }

    /** A short-sell day's short volume (shares). */
    public Value getShortVolume() {
        return new Value(data.amount);
    }

    /** A short-sell day's short ratio, in percent. */
    public Value getShortRatio() {
        return new Value(data.ratio);
    }

    /** A short-sell day's short turnover. */
    public double getShortAmount() {
        return turnover;
    }

    public Value getShortCost() {
        return new Value(data.cost);
    }

    /** A short-sell day's whole traded volume. */
    public Value getDealVolume() {
        return new Value(data.totalAmount);
    }

    public Value getLastDone() {
        return close;
    }

    /** The currency of the amounts: a chart point carries none, so the default format applies. */
    public String getCurrency() {
        return null;
    }

    @Override
    public String getNasdaqShortVolume() {
        return null;
    }

    @Override
    public String getNyShortVolume() {
        return null;
    }

    @Override
    public Value getDaysToCover() {
        return new Value(0);
    }

    /** The short-sell values of a short-sell day (zero on other candles). */
    public Data getData() {
        return data;
    }

    /** Short-sell values of a day: amount, ratio (percent), cost and total amount. */
    public static final class Data {
        public final float amount;
        public final float ratio;
        public final float cost;
        public final float totalAmount;

        public Data(double amount, double ratio, double cost, double totalAmount) {
            this.amount = (float) amount;
            this.ratio = (float) ratio;
            this.cost = (float) cost;
            this.totalAmount = (float) totalAmount;
        }
    }
}
