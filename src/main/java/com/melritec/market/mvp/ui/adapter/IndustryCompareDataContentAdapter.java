package com.melritec.market.mvp.ui.adapter;

/**
 * The industry comparison list's adapter: only its listener type is named in the tree (the
 * constituents adapter keeps one), and nothing calls the listener.
 */
public class IndustryCompareDataContentAdapter {

    /** Hears the comparison rows; no member of it is called. */
    public interface IndustryCompareListener {
    }
}
