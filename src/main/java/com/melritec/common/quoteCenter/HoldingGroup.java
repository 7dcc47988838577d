package com.melritec.common.quoteCenter;

/** One group of the holdings list (by market or kind): its order key, title, icon and whether it is shown. */
public class HoldingGroup {
    private String id;
    private String symbol;
    private String title;
    private int iconRes;
    private boolean enabled = true;
    private boolean switchOn = true;

    public HoldingGroup() {
    }

    public HoldingGroup(String id, String symbol, String title, int iconRes, boolean enabled, boolean switchOn) {
        this.id = id;
        this.symbol = symbol;
        this.title = title;
        this.iconRes = iconRes;
        this.enabled = enabled;
        this.switchOn = switchOn;
    }

    public String getId() {
        return id;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }
}
