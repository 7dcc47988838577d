package com.melritec.common.base;

import android.view.View;
import android.widget.LinearLayout;

import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.uiLib.CustomTitleBar;

/**
 * A settings screen: a title bar above the content. The content is the layout of getLayoutId,
 * getLayoutResId or getContentLayoutId, the first that is set; setTitle writes the bar's title.
 */
public abstract class SettingBaseActivity<P extends BasePresenter> extends FBaseTrackActivity<P> {
    private CustomTitleBar titleBar;

    protected int getLayoutResId() {
        return 0;
    }

    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void initContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new CustomTitleBar(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId() != 0 ? getLayoutResId() : getContentLayoutId();
        if (layout != 0) {
            View content = getLayoutInflater().inflate(layout, root, false);
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
    }

    public CustomTitleBar getTitleBar() {
        return titleBar;
    }

    /** A title the page sets shows in the bar; the bar starts with the activity's label. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void hideRightButton() {
        titleBar.getTitleBarRightBtn().setVisibility(View.GONE);
    }
}
