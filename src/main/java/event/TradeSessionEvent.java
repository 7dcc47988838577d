package event;

/** The US trade session picked on the stock detail page (pre, intraday, post, overnight): the chart and selectors follow it. */
public class TradeSessionEvent {
    public final int session;

    public TradeSessionEvent(int session) {
        this.session = session;
    }
}
