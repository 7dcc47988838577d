package quote;

/**
 * The US figures of a short-sell day: the short volumes that Nasdaq and NYSE report (as the
 * server sends them) and the days to cover. {@link ShortSellQuoteData} carries them; the other
 * days of {@link QuoteData} have none.
 */
public interface UsQuoteData {
    String getNasdaqShortVolume();

    String getNyShortVolume();

    Quote2.Value getDaysToCover();
}
