package overlay;

/** The kind of an overlaid counter (stock, index ...), as the chart draws it. */
public class OverlayStockMeta {
    private int type;

    public int getType() {
        return type;
    }
}
