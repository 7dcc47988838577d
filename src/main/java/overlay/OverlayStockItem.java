package overlay;

/** One overlaid stock: its counter id, name and code. */
public class OverlayStockItem {
    private String counter_id;
    private String name;
    private String code;

    public String getCounterId() {
        return counter_id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
