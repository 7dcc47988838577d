package k9;

/** A drawing tool was picked for the chart. */
public class DrawTypeEvent {
    private final String drawType;

    public DrawTypeEvent(String drawType) {
        this.drawType = drawType;
    }

    public String getDrawType() {
        return drawType;
    }
}
