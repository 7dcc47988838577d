package com.melritec.common.quoteCenter;

import java.io.Serializable;

/** One holdings group row (a HoldingGroup whose id and symbol are its order key), with its market and whether it can be toggled. */
public class QuoteEntry extends HoldingGroup implements Serializable {
    private String uniqueName;
    private String market;
    private boolean showSelect;

    public QuoteEntry(String uniqueName, String title, int iconRes, boolean switchOn) {
        super(uniqueName, uniqueName, title, iconRes, true, switchOn);
        this.uniqueName = uniqueName;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }
}
