package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The financing side of a new listing as the IPO card shows it: the planned proceeds, the margin
 * subscription amount and its multiple, the sponsors and the cornerstone investors. Amounts are
 * kept as the server's decimal strings.
 */
public class StockIpo implements Serializable {
    public String proceeds_planned;
    public String margin_sub;
    public String margin_multiple;
    public List<String> sponsors;
    public List<IpoInvestor> investors;

    public String getProceeds_planned() {
        return proceeds_planned;
    }

    public String getMargin_sub() {
        return margin_sub;
    }

    public String getMargin_multiple() {
        return margin_multiple;
    }

    public List<String> getSponsors() {
        return sponsors;
    }

    public List<IpoInvestor> getInvestors() {
        return investors;
    }
}
