package quote;

/**
 * A US short-sell day: the short values of {@link QuoteData} plus the average daily volume, the days
 * to cover and the short volumes reported by Nasdaq and NYSE (as the server sends them).
 */
public class ShortSellQuoteData extends QuoteData {

    private final double avgDailyVolume;
    private final double daysToCover;
    private String nusAmount;
    private String nyAmount;

    public ShortSellQuoteData(int precision, double open, double high, double low, double close, double volume,
                              double balance, double avgDailyVolume, String factorA, String factorB, long timestamp,
                              int type, double amount, double ratio, double cost, double totalAmount,
                              double daysToCover) {
        super(precision, open, high, low, close, volume, balance, factorA, factorB, timestamp, type, amount, ratio,
                cost, totalAmount);
        this.avgDailyVolume = avgDailyVolume;
        this.daysToCover = daysToCover;
    }

    public double getAvgDailyVolume() {
        return avgDailyVolume;
    }

    @Override
    public Value getDaysToCover() {
        return new Value(daysToCover);
    }

    @Override
    public String getNasdaqShortVolume() {
        return nusAmount;
    }

    public void setNusAmount(String nusAmount) {
        this.nusAmount = nusAmount;
    }

    @Override
    public String getNyShortVolume() {
        return nyAmount;
    }

    public void setNyAmount(String nyAmount) {
        this.nyAmount = nyAmount;
    }
}
