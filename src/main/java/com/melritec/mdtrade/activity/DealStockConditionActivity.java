/*
 * Hosts the conditional-order screen as a two-page pager: page 0 sets up a condition for the
 * routed stock, and page 1 lists existing conditions. The counter id, name and direction feed only
 * the set-condition page, when the adapter first creates it. A title switch and the pager are kept
 * in step in both directions. The current page index, updated on each page selection, tells the
 * refresh button which fragment to reload. The adapter keeps its own fragment cache so that
 * getItem returns the instance the pager is actually showing.
 */
package com.melritec.mdtrade.activity;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.android.mdmarket.export.view.CommonSwitchButton;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.base.FBaseFragment;
import com.melritec.core.uitls.KeyboardUtils;
import com.melritec.mdtrade.fragment.DealConditionListFragment;
import com.melritec.mdtrade.fragment.DealSetConditionFragment;
import com.melritec.mdtrade.widget.normal.DealConditionTitleSwitchView;
import com.melritec.trade.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import appcontext.AppContextHolder;

import skin.support.content.res.SkinCompatResources;

@Route(group = "condition", path = "/condition/trade/order")
public class DealStockConditionActivity extends FBaseActivity implements TabPageIndicator.OnTabChangedListener {

    @BindView(8105)
    ImageView ivBack;
    @BindView(8223)
    ImageView ivRefresh;
    @BindView(9263)
    DealConditionTitleSwitchView titleSwitchView;
    @BindView(10161)
    ViewPager contentVp;
    ConditionAdapter adapter;

    /**
     * Annotated for injection from the route extras counter_id, name and direction; the
     * initializers are the values used when nothing is injected.
     */
    @Autowired(name = "counter_id")
    public String counterId = "";
    @Autowired(name = "name")
    public String stockName = "";
    @Autowired(name = "direction")
    public int dealDirection = 1;
    public static final String EXTRA_COUNTER_ID = "counterId";
    public static final String EXTRA_STOCK_NAME = "stockName";
    public static final String EXTRA_DEAL_DIRECTION = "dealDirection";
    /**
     * Index of the visible page, kept up to date by the first page listener. It starts at 0 to
     * match the pager's initial page.
     */
    int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.market_activity_deal_stock_condition;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        ivBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivRefresh.setOnClickListener(v -> {
            if (adapter != null) {
                // getItem returns the cached instance, so refresh reaches the same fragment object
                // the pager shows.
                Fragment fragment = adapter.getItem(currentPage);
                // Each page type has its own reload call; any other fragment is ignored.
                if (fragment instanceof DealSetConditionFragment) {
                    ((DealSetConditionFragment) fragment).reloadMarketData();
                } else if (fragment instanceof DealConditionListFragment) {
                    ((DealConditionListFragment) fragment).refreshData();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        adapter = new ConditionAdapter(getSupportFragmentManager());
        // With two pages and a limit of 1, the page next to the visible one stays instantiated, so
        // both fragments are kept while the screen is shown.
        contentVp.setOffscreenPageLimit(1);
        contentVp.setAdapter(adapter);
        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // This separate listener mirrors pager changes onto the title switch; positions other than
        // 0 and 1 leave the switch unchanged.
        contentVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    titleSwitchView.selectFirst();
                } else if (1 == position) {
                    titleSwitchView.selectSecond();
                }
            }
        });
        // This is the reverse direction: switch taps move the pager, which then updates
        // currentPage through the first listener.
        titleSwitchView.setSwitchSelectListener(new CommonSwitchButton.OnSwitchSelectListener() {
            @Override
            public void onFirstSelected() {
                contentVp.setCurrentItem(0);
            }

            @Override
            public void onSecondSelected() {
                contentVp.setCurrentItem(1);
            }
        });
        // Tints the refresh icon with the skin's primary text color. This assumes the view already
        // has a drawable.
        Drawable drawable = (ivRefresh).getDrawable();
        drawable.setTint(SkinCompatResources.getColor(getContext(), R.color.text_color_1));
        (ivRefresh).setImageDrawable(drawable);

    }


    /**
     * Goes through getItem, so it creates and caches the list fragment if the pager has not done
     * so yet. It must be called only after initViews has created the adapter.
     */
    public DealConditionListFragment getConditionListFragment() {
        return ((DealConditionListFragment) adapter.getItem(1));
    }

    /**
     * Page order is fixed by titleResIds: index 0 is set-condition and index 1 is the list.
     */
    public class ConditionAdapter extends FragmentPagerAdapter {

        private final int[] titleResIds = new int[]{R.string.market_set_condition, R.string.market_condition_list};
        private SparseArray<FBaseFragment> fragmentCache;

        ConditionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (titleResIds == null) {
                return 0;
            } else {
                return titleResIds.length;
            }
        }

        /**
         * Allocates the cache lazily and builds each position's fragment only once, returning the
         * cached one afterwards. Positions other than 0 and 1 also get a set-condition fragment.
         */
        FBaseFragment getFragmentEnsureExist(int position) {
            if (fragmentCache == null) {
                fragmentCache = new SparseArray<>(titleResIds.length);
            }
            if (fragmentCache.get(position) == null) {
                FBaseFragment fragment;
                switch (position) {
                    case 0:
                        fragment = DealSetConditionFragment.newInstance(counterId, stockName, dealDirection);
                        break;
                    case 1:
                        fragment = DealConditionListFragment.newInstance();
                        break;
                    default:
                        fragment = DealSetConditionFragment.newInstance(counterId, stockName, dealDirection);
                        break;
                }
                fragmentCache.put(position, fragment);
            }
            return fragmentCache.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentEnsureExist(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment its FragmentManager already holds without
            // calling getItem. Storing the returned item here replaces any cache entry with the
            // fragment really in use, so getItem and the refresh button reach that same object.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FBaseFragment) {
                if (fragmentCache == null) {
                    fragmentCache = new SparseArray<>(titleResIds.length);
                }
                fragmentCache.put(position, (FBaseFragment) item);
            }
            return item;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position must be 0 or 1; any other value indexes past the end of titleResIds.
            return AppContextHolder.getContext().getString(titleResIds[position]);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard, if it is showing, whenever the screen is paused.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * Tab indicator callback. It moves the pager, whose listeners then sync the switch and
     * currentPage.
     */
    @Override
    public void onTabChanged(int position) {
        contentVp.setCurrentItem(position);
    }
}
