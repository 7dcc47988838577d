package stockevent;

/** Scrolls a stock's quote tab to a module (EventBus): to targetY for a quick trade, else below the status bar. */
public class QuickTradeEvent {
    public final String counterId;
    public final int targetY;
    public final boolean quickTrade;

    public QuickTradeEvent(String counterId, int targetY, boolean quickTrade) {
        this.counterId = counterId;
        this.targetY = targetY;
        this.quickTrade = quickTrade;
    }
}
