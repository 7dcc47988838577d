package market;

import android.content.Context;

/**
 * Gives the market that a market-tab module shows, and the page's context: the host page hands
 * itself in as the modules' config, and each module reads the current market from it.
 */
public interface MarketConfigOwner {

    String getCurrentMarket();

    Context getContext();
}
