package com.melritec.market.mvvm.entity;

import com.melritec.android.mdnews.export.adapter.SubPageTabAdapter;

import java.io.Serializable;

/** A tag of an unlisted counter (e.g. an industry or a theme); its securities come from MarketApi2.getTagSecurities. */
public class QuoteTag implements Serializable, SubPageTabAdapter.Tab {
    private String tag_id;
    private String name;

    public String getTag_id() {
        return tag_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTabTitle() {
        return name;
    }
}
