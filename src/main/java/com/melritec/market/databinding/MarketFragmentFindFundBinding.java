package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.fund.FundRiskTestView;
import com.melritec.market.mvp.ui.widget.fund.FundSectionView;
import com.melritec.market.mvp.ui.widget.fund.FundShortcutView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding of market_fragment_find_fund.xml (MarketFundFragment, the fund home): the pull to
 * refresh, the app bar with the fund modules, and the news tabs and pager under it.
 */
public final class MarketFragmentFindFundBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FundRiskTestView fundTestView;
    @NonNull
    public final FundShortcutView fundEntryView;
    @NonNull
    public final FundSectionView fundBannerView;
    @NonNull
    public final FundSectionView cashPlusView;
    @NonNull
    public final FundSectionView popularFundView;
    @NonNull
    public final FundSectionView bestPerformanceView;
    @NonNull
    public final FundSectionView themeFundView;
    @NonNull
    public final FundSectionView fundHouseView;
    @NonNull
    public final View newsTitleView;
    @NonNull
    public final TabPageIndicator newsTabLayout;
    @NonNull
    public final View newsDividerView;
    @NonNull
    public final ViewPager newsViewPager;

    private MarketFragmentFindFundBinding(@NonNull SmartRefreshLayout rootView) {
        this.rootView = rootView;
        this.refreshLayout = rootView;
        this.appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.fundTestView = rootView.findViewById(R.id.fund_test_view);
        this.fundEntryView = rootView.findViewById(R.id.fund_entry_view);
        this.fundBannerView = rootView.findViewById(R.id.fund_banner_view);
        this.cashPlusView = rootView.findViewById(R.id.cash_plus_view);
        this.popularFundView = rootView.findViewById(R.id.popular_fund_view);
        this.bestPerformanceView = rootView.findViewById(R.id.best_performance_view);
        this.themeFundView = rootView.findViewById(R.id.theme_fund_view);
        this.fundHouseView = rootView.findViewById(R.id.fund_house_view);
        this.newsTitleView = rootView.findViewById(R.id.news_title_view);
        this.newsTabLayout = rootView.findViewById(R.id.news_tab_layout);
        this.newsDividerView = rootView.findViewById(R.id.news_divider_view);
        this.newsViewPager = rootView.findViewById(R.id.news_view_pager);
    }

    @NonNull
    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketFragmentFindFundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_fragment_find_fund, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new MarketFragmentFindFundBinding((SmartRefreshLayout) root);
    }
}
