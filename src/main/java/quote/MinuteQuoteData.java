package quote;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * One point of a minute (time-share) line: the price, the volume and turnover of that minute, the
 * day's running turnover and volume up to it (market balance and amount) and the average price.
 */
public class MinuteQuoteData extends Quote2 {

    private final String formattedPrice;
    private final Value lastPrice;
    private final Value amount;
    private final double balance;
    private final double marketBalance;
    private final double marketAmount;
    private final double avgPrice;

    /** From a minute answer: the price is formatted with {@code precision} decimals. */
    public MinuteQuoteData(int precision, double price, double amount, double balance, double marketBalance,
                           double marketAmount, double avgPrice, long timestamp) {
        this(BigDecimal.valueOf(price).setScale(Math.max(precision, 0), RoundingMode.HALF_UP).toPlainString(),
                price, amount, balance, marketBalance, marketAmount, avgPrice, timestamp);
    }

    public MinuteQuoteData(String formattedPrice, double price, double amount, double balance, double marketBalance,
                           double marketAmount, double avgPrice, long timestamp) {
        super(timestamp);
        this.formattedPrice = formattedPrice;
        this.lastPrice = new Value(price);
        this.amount = new Value(amount);
        this.balance = balance;
        this.marketBalance = marketBalance;
        this.marketAmount = marketAmount;
        this.avgPrice = avgPrice;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    /** The price's decimals, as the formatted price carries them. */
    public int getPriceScale() {
        int dot = formattedPrice == null ? -1 : formattedPrice.indexOf('.');
        return dot < 0 ? 0 : formattedPrice.length() - dot - 1;
    }

    /** The trade session of the point: the time-share answers and pushes here give none (0). */
    public int getTradeSession() {
        return 0;
    }

    public Value getLastPrice() {
        return lastPrice;
    }

    public Value getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    public double getMarketBalance() {
        return marketBalance;
    }

    public double getMarketAmount() {
        return marketAmount;
    }

    public double getAvgPrice() {
        return avgPrice;
    }
}
