package chart;

/** The quick-trade bar over the chart was opened or closed. */
public class TradeOpenChangedEvent {
    private final boolean open;

    public TradeOpenChangedEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
