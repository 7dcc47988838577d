package com.melritec.common.quoteCenter;

import java.io.Serializable;

public class QuoteEntry implements Serializable {
    /** One holdings group row: its order key, title, icon, whether it is shown, its market and whether it can be toggled. */
    private String uniqueName;
    private String title;
    private int iconRes;
    private boolean switchOn;
    private String market;
    private boolean showSelect;

    public QuoteEntry(String uniqueName, String title, int iconRes, boolean switchOn) {
        this.uniqueName = uniqueName;
        this.title = title;
        this.iconRes = iconRes;
        this.switchOn = switchOn;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
