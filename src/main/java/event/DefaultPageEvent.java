package event;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Posted when a chart or detail-page setting changes, so open stock pages follow it: the price
 * adjustment type (0 none, 1 forward), the page a stock opens on, the quote tab order and the
 * K-line period. Each setter records the key it changed; subscribers read them from getKeys().
 */
public class DefaultPageEvent {
    private int restorationType = -1;
    private int selectedPage = -1;
    private int order = -1;
    private int klineType = -1;
    private int mainTiType = -1;
    private int depthType = -1;
    private int brokerType = -1;
    private int hideFlag;
    private boolean userAction;
    private boolean volumeVisible;
    private boolean macdVisible;
    private boolean kdjVisible;
    private boolean rsiVisible;
    private boolean wmsrVisible;
    private boolean dmiVisible;
    private boolean obvVisible;
    private boolean cciVisible;
    private final Set<String> keys = new LinkedHashSet<>();

    public int getRestorationType() {
        return restorationType;
    }

    public void setRestorationType(int restorationType) {
        this.restorationType = restorationType;
        keys.add("restoration_type");
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
    }

    /** The page a stock opens on, set from the tab-order guide: the quote tab order changed. */
    public void setDefaultPage(int page) {
        this.selectedPage = page;
        keys.add("quote_tab_order");
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
        keys.add("quote_tab_order");
    }

    public int getKlineType() {
        return klineType;
    }

    public void setPeriod(int klineType) {
        this.klineType = klineType;
        keys.add("kline_type");
    }

    public int getMainTiType() {
        return mainTiType;
    }

    /** The main chart's indicator type changed. */
    public void setMainTiType(int mainTiType) {
        this.mainTiType = mainTiType;
        keys.add("main_ti_type");
    }

    public boolean isUserAction() {
        return userAction;
    }

    public void setUserAction(boolean userAction) {
        this.userAction = userAction;
    }

    /** A sub chart's indicator was shown or hidden. */
    public void setVolumeVisible(boolean visible) {
        this.volumeVisible = visible;
    }

    public void setMacdVisible(boolean visible) {
        this.macdVisible = visible;
    }

    public void setKdjVisible(boolean visible) {
        this.kdjVisible = visible;
    }

    public void setRsiVisible(boolean visible) {
        this.rsiVisible = visible;
    }

    public void setWmsrVisible(boolean visible) {
        this.wmsrVisible = visible;
    }

    public void setDmiVisible(boolean visible) {
        this.dmiVisible = visible;
    }

    public void setObvVisible(boolean visible) {
        this.obvVisible = visible;
    }

    public void setCciVisible(boolean visible) {
        this.cciVisible = visible;
    }

    /** The order book's depth grade (its index in the grade list) changed. */
    public void setDepthType(int depthType) {
        this.depthType = depthType;
        keys.add("depth_type");
    }

    /** The order book's broker grade index. */
    public void setBrokerType(int brokerType) {
        this.brokerType = brokerType;
    }

    public void addChangedKey(String key) {
        keys.add(key);
    }

    /** The keys of the settings this event changed. */
    public Set<String> getKeys() {
        return keys;
    }

    /** The order book's hide flag (0: shown). */
    public int getHideFlag() {
        return hideFlag;
    }

    public Set<String> getChangedKeys() {
        return keys;
    }
}
