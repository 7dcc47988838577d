package com.melritec.market.mvp.model.entity;

import java.util.List;

/**
 * A group of market-moves alert types.
 */
public class QuoteChangeCategory {
    public String name;
    public List<QuoteChangeConfig> alert_types;
}
