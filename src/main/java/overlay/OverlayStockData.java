package overlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The stocks a user overlays on a chart: the picked items and, per counter id, their kind. */
public class OverlayStockData {
    private List<OverlayStockItem> items = new ArrayList<>();
    private Map<String, OverlayStockMeta> metas = new HashMap<>();

    public List<OverlayStockItem> getItems() {
        return items;
    }

    public Map<String, OverlayStockMeta> getMetas() {
        return metas;
    }
}
