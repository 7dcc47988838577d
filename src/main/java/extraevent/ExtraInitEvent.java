package extraevent;

/** A chart's extra layers (indicators beyond the K-lines) have loaded. */
public class ExtraInitEvent {
    private final int chartId;

    public ExtraInitEvent(int chartId) {
        this.chartId = chartId;
    }

    public int getChartId() {
        return chartId;
    }
}
