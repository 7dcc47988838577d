package mainevent;

/**
 * Closes the screens above the main screen and selects the tab with this id.
 */
public class TradeOpenChangedEvent {
    public final String tabId;

    public TradeOpenChangedEvent(String tabId) {
        this.tabId = tabId;
    }
}
