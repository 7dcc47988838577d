package chart;

/** The crosshair moved to this point of the chart. */
public class HighLightIndexEvent {
    private final int index;

    public HighLightIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
