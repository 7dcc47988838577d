package chart;

/** The history intraday overlay stepped to another day: move the crosshair by the offset. */
public class HistoryTimelineMoveEvent {
    private final int index;
    private final int offset;

    public HistoryTimelineMoveEvent(int index, int offset) {
        this.index = index;
        this.offset = offset;
    }

    public int getIndex() {
        return index;
    }

    public int getOffset() {
        return offset;
    }
}
