package chart;

/** The chart asks the page to open the quick-trade bar (true) or close it. */
public class NativeTradeOpenEvent {
    private final boolean open;

    public NativeTradeOpenEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
