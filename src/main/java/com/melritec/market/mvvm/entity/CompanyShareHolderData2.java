package com.melritec.market.mvvm.entity;

import java.io.Serializable;
import java.util.List;

/** The answer of GET /v2/stock-info/company-shareholders (MarketApi2.getCompanyShareholdersV2): the holders of a range. */
public class CompanyShareHolderData2 implements Serializable {
    public List<Shareholder> shareholders;

    /** One holder: its name, the shares it owns and their change in the last filing. */
    public static class Shareholder implements Serializable {
        public String name;
        public String owned;
        public String change;
    }
}
