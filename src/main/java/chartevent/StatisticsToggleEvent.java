package chartevent;

/** The landscape chart's index statistics were switched on or off. */
public class StatisticsToggleEvent {
    private final boolean show;

    public StatisticsToggleEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
