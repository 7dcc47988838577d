package com.melritec.android.libui.hometab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.melritec.android.libui.R;
import com.melritec.common.router.AppRoutes;

/**
 * The title bar of a main tab: a search entry (opens stock search), an "add" button that the page
 * may show with its own action, and an extra image the page may fill.
 */
public class HomeTabTitleView extends LinearLayout {
    private final TextView search;
    private final TextView addMore;
    private final ImageView extImage;
    private LifecycleOwner owner;

    public HomeTabTitleView(Context context) {
        this(context, null);
    }

    public HomeTabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        search = new TextView(context);
        search.setText(R.string.libui_home_tab_search);
        search.setOnClickListener(v -> AppRoutes.instance.openSearchStocks().navigate());
        addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        extImage = new ImageView(context);
        extImage.setVisibility(GONE);
        addView(extImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addMore = new TextView(context);
        addMore.setText(R.string.libui_home_tab_add);
        addMore.setPadding(padding, 0, 0, 0);
        addMore.setVisibility(GONE);
        addView(addMore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The page whose lifecycle the bar follows; {@link #release()} lets go of it. */
    public void bindLifecycleOwner(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void bindLifecycle(LifecycleOwner owner) {
        bindLifecycleOwner(owner);
    }

    /** The page came back to the front; the bar shows no state that needs a refresh. */
    public void onPageResume() {
    }

    public void release() {
        owner = null;
    }

    public void setAddMoreVisibility(int visibility, View.OnClickListener listener) {
        addMore.setVisibility(visibility);
        addMore.setOnClickListener(listener);
    }

    public void setSearchVisible(int visibility) {
        search.setVisibility(visibility);
    }

    public ImageView getExtImage() {
        return extImage;
    }
}
