package com.chad.library.adapter.base;

import android.view.View;

/** Stand-in: the older adapter library's row holder, on the served library's holder of the same name. */
public class BaseViewHolder extends com.chad.library.adapter.base.viewholder.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
