package com.melritec.common.ws;

/**
 * Which transport carries live quotes and trade updates. Quotes come over the quote socket (WS
 * mode); no trade socket is part of this build, so there is no trade strategy and trade updates
 * use HTTP.
 */
public final class WSQuoteManager {
    /** Quotes over the websocket. */
    public static final int WS_MODE = 1;
    private static final WSQuoteManager INSTANCE = new WSQuoteManager();

    /** A trade socket connection. */
    public interface ITradeWSStrategy {
        boolean isOpen();
    }

    private WSQuoteManager() {
    }

    public static WSQuoteManager getInstance() {
        return INSTANCE;
    }

    public int getWsMode() {
        return WS_MODE;
    }

    /** The trade socket, or null when trade updates go by HTTP (always here). */
    public ITradeWSStrategy getITradeWSStrategy() {
        return null;
    }

    /** Picks the transport again (after an account change); with one transport there is nothing to switch. */
    public void switchStrategy() {
    }
}
