/*
 * Pager adapter for the stock-detail tabs, where each page is keyed by its string in tabs. getItem
 * builds the "news", "comment" and "announce" pages itself and hands every other key to
 * StockDetailTabUtil. A position out of range falls back to "quote". Pages are matched by their
 * key string through isSameItem and indexOfItem. This lets the lookup helpers find a page by its
 * key whatever the tab order is. When the app config turns off view-pager state saving, saveState
 * drops the "states" entry from the saved bundle.
 */
package com.melritec.market.mvp.ui.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melritec.android.mdcomment.export.inter.CommentFragment;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.market.mvp.ui.fragment.NewCompanyListFragment;
import com.melritec.market.mvp.ui.utils.StockDetailTabUtil;

import global.longbridge.libpierui.adapter.OpenFragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicStockDetailAdapterNew extends OpenFragmentStatePagerAdapter<String> {

    private String stockCode;
    private final List<String> tabs;
    private int marketType;
    private String stockName;
    private String source;

    public DynamicStockDetailAdapterNew(@NonNull FragmentManager fm,
                                        String stockCode,
                                        List<String> tabs,
                                        int marketType,
                                        String stockName,
                                        String source) {
        super(fm);
        this.stockCode = stockCode;
        this.tabs = tabs;
        this.marketType = marketType;
        this.stockName = stockName;
        this.source = source;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        // "quote" is the default key, used when the position is outside tabs.
        String itemData = "quote";
        if (isValidPosition(position)) {
            itemData = tabs.get(position);
        }
        switch (itemData) {
            case "news":
                return createNewsFragment();
            case "comment":
                return createCommentFragment();
            case "announce":
                return NewCompanyListFragment.newInstance(stockCode);
            default:
                break;
        }
        // Every other key, including "quote", is built from the stock code and marketType.
        return StockDetailTabUtil.createTabFragment(itemData, stockCode, marketType);

    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public boolean isSameItem(@Nullable String itemData, @Nullable String data) {
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals(itemData, data);
    }

    @Override
    public int indexOfItem(@Nullable String itemData) {
        // Returns -1 when the key is not present in tabs.
        return tabs.indexOf(itemData);
    }


    @Nullable
    @Override
    public String getItemData(int position) {
        if (position < 0 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position);
    }

    /** The page's tab keys, in order. */
    public List<String> getTabTypes() {
        return tabs;
    }

    /** The quote template the pages were built for. */
    public int getTpl() {
        return marketType;
    }

    public Fragment getOverviewFragment() {
        // Finds the page by its tab key instead of a fixed position, so the tab order can change;
        // the other getters below work the same way.
        return findFragment(indexOfItem("overview"));
    }

    public Fragment getQuoteFragment() {
        return findFragment(indexOfItem("quote"));
    }


    public Fragment getWikiFragment() {
        return findFragment(indexOfItem("wiki"));
    }

    public Fragment getFinanceFragment() {
        return findFragment(indexOfItem("finance"));
    }

    public Fragment getIpoFragment() {
        return findFragment(indexOfItem("ipo"));
    }


    public Fragment getFragment(int index) {
        return findFragment(index);
    }

    /**
     * Gives the same result as tabs.indexOf, -1 when the tab is missing.
     */
    public int indexOfTab(String tab) {
        if (tabs.contains(tab)) {
            return tabs.indexOf(tab);
        } else {
            return -1;
        }
    }

    /**
     * @return 创建评论页
     */
    private Fragment createCommentFragment() {
        // The comment page is built through the router from the stock code, name, marketType and
        // source.
        return AppRoutes.INSTANCE.openCommentTopicStockFragment(stockCode, stockName, marketType, source).build().navigation();
    }


    /**
     * @return 创建资讯列表页
     */
    private Fragment createNewsFragment() {
        ArrayList<String> counterIds = new ArrayList<>();
        counterIds.add(stockCode);
        String prefix = "stock_detail_news";
        Fragment fragment = AppRoutes.INSTANCE.openCommentArticleFragmentWithConcept(
                "Post", "stock_news", counterIds, null, prefix + counterIds.hashCode()).build().navigation();
        // Scale, list type and refresh settings are applied only when the router returns a
        // CommentFragment; any other fragment is returned unchanged.
        if (fragment instanceof CommentFragment) {
            CommentFragment commentFragment = (CommentFragment) fragment;
            commentFragment.setScale(1f);
            commentFragment.setListType(0);
            commentFragment.setRefreshConfig(false, true);
        }
        return fragment;
    }


    @Nullable
    @Override
    public Parcelable saveState() {
        Parcelable state = super.saveState();
        // Only when the config flag is set and the state is a Bundle holding "states" is that
        // entry replaced with null; the rest of the state is kept.
        if (AppConfigManager.getInstance().isViewPagerSaveStateDisabled()) {
            if (state instanceof Bundle) {
                Bundle bundle = (Bundle) state;
                if (bundle.containsKey("states")) {
                    bundle.putParcelableArray("states", null);
                }
            }
        }
        return state;

    }


    public List<String> getTabs() {
        return tabs;
    }


    public int getMarketType() {
        return marketType;
    }


    public boolean isValidPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            return false;
        }
        return true;
    }
}
