package com.melritec.market.mvp.ui.adapter;

import com.melritec.common.global.entity.PopupListItemBean;

import java.util.List;

/** The depth grade list's rows: the same rows as {@link PopupListAdapter}. */
public class PopupListNewAdapter extends PopupListAdapter {
    public PopupListNewAdapter(int layoutResId, List<PopupListItemBean> data, int gravity) {
        super(layoutResId, data, gravity);
    }
}
