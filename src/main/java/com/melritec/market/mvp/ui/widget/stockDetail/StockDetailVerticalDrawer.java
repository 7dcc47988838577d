package com.melritec.market.mvp.ui.widget.stockDetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.melritec.android.libui.drawer.VerticalDrawerLayout;
import com.melritec.core.uitls.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock detail page's bottom drawer: a strip that names the drawer tabs (news, comments,
 * announcements ...) of the counter it is bound to; a tap opens or closes it.
 */
public class StockDetailVerticalDrawer extends VerticalDrawerLayout {
    private final TextView header;
    private final List<String> tabList = new ArrayList<>();
    private DrawerStateListener drawerStateListener;
    private String counterId;

    public interface DrawerStateListener {
        void close();

        void open();
    }

    public StockDetailVerticalDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, getVisHeight(), Gravity.BOTTOM));
        header.setOnClickListener(v -> {
            if (isOpened()) {
                closeDrawer();
            } else {
                openDrawer();
            }
        });
    }

    /** The height of the strip the closed drawer leaves on screen. */
    public int getVisHeight() {
        return DensityUtils.dp2px(48F);
    }

    public void setDrawerStateListener(DrawerStateListener drawerStateListener) {
        this.drawerStateListener = drawerStateListener;
    }

    /** Nothing in the strip observes data, so the page's lifecycle is not kept. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    /** The tabs the page was opened with (its "tabs" argument). */
    public void setTabs(String tabs) {
        header.setText(tabs);
    }

    public void bind(int tpl, String counterId, String stockName, int stockType, List<String> tabList, FragmentManager fragmentManager) {
        this.counterId = counterId;
        this.tabList.clear();
        if (tabList != null) {
            this.tabList.addAll(tabList);
        }
        header.setText(TextUtils.join("  ", this.tabList));
    }

    public String getCounterId() {
        return counterId;
    }

    /** Opens the drawer (the strip has no pages to pick the index from). */
    public void switchToTab(int index) {
        openDrawer();
    }

    @Override
    public void openDrawer() {
        boolean wasOpened = isOpened();
        super.openDrawer();
        if (!wasOpened && drawerStateListener != null) {
            drawerStateListener.open();
        }
    }

    @Override
    public void closeDrawer() {
        boolean wasOpened = isOpened();
        super.closeDrawer();
        if (wasOpened && drawerStateListener != null) {
            drawerStateListener.close();
        }
    }

    public void release() {
        drawerStateListener = null;
    }
}
