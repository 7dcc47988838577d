package com.melritec.common.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/** What ButterKnife's processor writes for HookTestActivity (tests get no processing). */
public class HookTestActivity_ViewBinding implements Unbinder {
    private HookTestActivity target;

    public HookTestActivity_ViewBinding(HookTestActivity target, View source) {
        this.target = target;
        target.titleView = Utils.findRequiredViewAsType(source, HookTestActivity.TITLE_ID, "field 'titleView'", android.widget.TextView.class);
    }

    @Override
    public void unbind() {
        target.titleView = null;
        target = null;
    }
}
