package com.melritec.wealth.mvp.model.entity;

import java.util.List;

/**
 * The labelled parts of the cash per currency (frozen, outstanding, IPO or fund requests).
 */
public class CashLabels {
    public List<CashLabel> list;

    public static class CashLabel {
        public String label;
        public String currency;
        public String amount;
    }
}
