/*
 * Shows an empty-watchlist prompt that suggests stocks to follow. Recommended groups are loaded
 * lazily the first time the view becomes visible with no data. One group at a time is shown in a
 * two-column grid backed by guideSingles, a list shared with the adapter. The change button cycles
 * through the groups. Each displayed group starts with every stock checked. Taps toggle the check
 * mark. The follow button is enabled only while at least one stock is checked. It sends the
 * checked counter ids to the watchlist service and notifies the listener on success.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.image.ImageLoader;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.rust.EngineCore;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.GuideSingle;
import com.melritec.market.mvp.model.entity.GuideStocks;
import com.melritec.market.mvp.model.entity.StockRecommendNewHandler;
import com.melritec.watchlist.export.router.WatchListManagerService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import global.longbridge.libpierui.button.RoundButton;

import callback.RequestCallback;

import watchlist.ServiceLocator;
import watchlist.StockListType;

import java.util.ArrayList;
import java.util.List;

import skin.support.v4.SkinNestedScrollView;
import skin.support.widget.SkinCompatSupportable;

public class FollowRecycleEmptyView extends SkinNestedScrollView implements SkinCompatSupportable {

    /**
     * Index into guideStocksList of the group on screen. It is changed only by nextGuideStocks,
     * which wraps it.
     */
    private int currentIndex = 0;
    private final List<GuideSingle> guideSingles = new ArrayList<>();
    /**
     * The adapter holds this same list object, so clearing and refilling guideSingles followed by
     * notifyDataSetChanged is how a new group is shown.
     */
    private final GuideAdapter adapter = new GuideAdapter(guideSingles);
    /**
     * True while a recommendation request is in flight. It is cleared in both callbacks, so
     * repeated visibility changes do not start parallel requests.
     */
    private boolean loading = false;

    TextView titleView;
    RecyclerView recyclerView;
    @Nullable
    private List<GuideStocks> guideStocksList;
    TextView changeButton;
    RoundButton followButton;
    private OnFollowSuccessListener followStockListener;

    public FollowRecycleEmptyView(Context context) {
        this(context, null);
    }


    public FollowRecycleEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FollowRecycleEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void nextGuideStocks() {
        if (CollectionUtils2.isEmpty(guideStocksList)) {
            return;
        }
        // Advances and wraps to the start. With 3 groups, index 2 becomes 3, which is reset to 0.
        currentIndex++;
        if (currentIndex >= guideStocksList.size()) {
            currentIndex = 0;
        }
        showGuideStocks();
    }

    /**
     * A null group list disables the button. Otherwise it is enabled as soon as one non-null
     * checked item is found in the current group.
     */
    private void updateFollowButton() {
        if (guideStocksList == null) {
            followButton.setEnabled(false);
            return;
        }
        for (GuideSingle stock : guideSingles) {
            if (stock != null && stock.isChecked) {
                followButton.setEnabled(true);
                return;
            }
        }
        followButton.setEnabled(false);
    }

    private void submitFollow() {
        if (CollectionUtils2.isEmpty(guideSingles)) {
            return;
        }
        // Only checked counter ids of the group on screen are sent. Checked items in other groups
        // are not included.
        List<String> listFollow = new ArrayList<>();
        for (GuideSingle stock : guideSingles) {
            if (stock.isChecked) {
                listFollow.add(stock.counter_id);
            }
        }
        followButton.showLoading();
        WatchListManagerService watchListService = ServiceLocator.instance.watchListManagerService().build().navigation();
        // The checked ids go as the first argument and an empty list as the second. The button
        // shows loading until one of the callbacks below hides it.
        watchListService.moveStocksToGroups(listFollow, new ArrayList<>(), new EngineCore.Callback() {
            @Override
            public void onFailure(@NonNull Error error) {
                ToastUtils.showError(error.getMessage());
                followButton.hideLoading();
            }

            @Override
            public void onSuccess(boolean v) {
                // After success the watchlist service broadcasts a stock follow-list change, then
                // the success toast shows and the optional listener is called.
                watchListService.notifyFollowListCallBack(StockListType.STOCK, new ArrayList<>());
                followButton.hideLoading();
                ToastUtils.showSuccessWithIcon(R.string.market_follow_success, R.mipmap.common_check_white);
                if (followStockListener != null) {
                    followStockListener.onFollowSuccess();
                }
            }
        });
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.market_layout_follow_info, this, true);
        setOverScrollMode(OVER_SCROLL_NEVER);
        titleView = findViewById(R.id.market_tv_tilte);
        recyclerView = findViewById(R.id.market_recycler_view);
        changeButton = findViewById(R.id.market_rb_change);
        followButton = findViewById(R.id.market_rb_follow);
        changeButton.setOnClickListener(v -> {
            nextGuideStocks();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        followButton.setOnClickListener(v -> {
            submitFollow();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Two columns per row, which the height rule in showGuideStocks relies on.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The listener ignores the list it receives and rescans guideSingles through
        // updateFollowButton.
        adapter.setSelectionListener(guideSingles -> {
            updateFollowButton();
        });

        applySkin();
    }

    /**
     * 加载推荐关注股票
     */
    private void loadGuideStocks() {
        // Re-entry guard. A second call while a request is pending returns immediately.
        if (loading) {
            return;
        }
        loading = true;
        NetworkRequest<StockRecommendNewHandler> networkRequest = MarketApi.MarketApiRequests.getRecommendStocks().request(new RequestCallback<StockRecommendNewHandler>() {

            @Override
            public void onReqSuccess(StockRecommendNewHandler baseResModel) {
                loading = false;
                // A null response keeps any earlier list and leaves the display unchanged.
                if (baseResModel == null) {
                    return;
                }
                guideStocksList = baseResModel.product_list;
                showGuideStocks();
            }

            @Override
            public void onReqFailed(int code, String errorMsg) {
                loading = false;
            }
        });
        // The request is tied to the host's lifecycle only when the context is a FragmentActivity.
        if (getContext() instanceof FragmentActivity) {
            networkRequest.bindLifecycle((FragmentActivity) getContext());
        }
    }

    /**
     * 设置所有股票状态为选中状态
     */
    private void checkAll() {
        // Marks every stock in every group as checked, not only the group on screen. Any
        // deselection is lost whenever showGuideStocks runs.
        if (CollectionUtils2.isEmpty(guideStocksList)) {
            return;
        }
        for (GuideStocks data : guideStocksList) {
            if (CollectionUtils2.isEmpty(data.stock_list)) continue;
            for (GuideSingle stock : data.stock_list) {
                if (stock != null) {
                    stock.isChecked = true;
                }
            }
        }
    }

    /**
     * 设置当前列表
     */
    private void showGuideStocks() {
        if (CollectionUtils2.isEmpty(guideStocksList)) {
            return;
        }

        checkAll();// 每次刷新列表默认选中

        // Uses the same index across reloads, and it stays within the list only because
        // nextGuideStocks wraps it.
        GuideStocks data = guideStocksList.get(currentIndex);
        guideSingles.clear();
        if (!CollectionUtils2.isEmpty(data.stock_list)) {
            guideSingles.addAll(data.stock_list);
        }
        adapter.notifyDataSetChanged();
        titleView.setText(data.label_name);

        updateFollowButton();

        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // More than 8 items, which is over four rows of two, caps the grid at 290dp. For example,
        // 10 stocks give a fixed 290dp box, while 6 stocks wrap to their content.
        if (guideSingles.size() > 8) {
            params.height = DensityUtils.dp(290);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        recyclerView.setLayoutParams(params);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // The follow button's background and text colours are chosen from the night-skin flag each
        // time the skin is applied, including once at the end of initView.
        if (skin.support.SkinCompatManager.getInstance().isNightSkin()) {
            followButton.setBgColorRes(ResourcesCompat.getColor(getResources(), R.color.front_bg_color_1, getContext().getTheme()));
            followButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_1, getContext().getTheme()));
        } else {
            followButton.setBgColorRes(ResourcesCompat.getColor(getResources(), R.color.front_bg_color_1_night, getContext().getTheme()));
            followButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_1_night, getContext().getTheme()));
        }
    }

    public void setFollowStockListener(OnFollowSuccessListener listener) {
        followStockListener = listener;
    }

    /**
     * Becoming visible with no groups loaded triggers the lazy load. Later visibility changes
     * reuse the list already held.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (CollectionUtils2.isEmpty(guideStocksList)) {
                loadGuideStocks();
            }
        }
    }

    static class GuideAdapter extends BaseQuickAdapter<GuideSingle, BaseViewHolder> {

        private OnSelectionChangedListener selectionListener;

        public interface OnSelectionChangedListener {
            void onSelectionChanged(List<GuideSingle> stocks);
        }

        public GuideAdapter(@Nullable List<GuideSingle> data) {
            super(R.layout.market_list_follow_guide_info, data);
        }

        /**
         * Binds one stock cell. The market tag comes from the counter id, and the check mark is
         * INVISIBLE rather than GONE so the cell layout does not shift when toggled.
         */
        @Override
        protected void convert(@NonNull BaseViewHolder helper, GuideSingle item) {

            RelativeLayout root = helper.getView(R.id.market_root);
            ImageView ivStock = helper.getView(R.id.market_iv_stock);
            TextView tvStockName = helper.getView(R.id.market_tv_stock_name);
            TextView tvCounterId = helper.getView(R.id.market_tv_counter_id);
            TextView tvStockType = helper.getView(R.id.market_tv_stock_type);
            ImageView check = helper.getView(R.id.market_iv_check);
            QuoteUtils.setNaStyle(tvStockType, QuoteUtils.getMarket(item.counter_id));

            ImageLoader.load(ivStock, item.image_url);
            tvStockName.setText(item.getNameByLanguage());
            tvCounterId.setText(QuoteUtils.getSymbol(item.counter_id));
            check.setVisibility(item.isChecked ? VISIBLE : INVISIBLE);
            root.setOnClickListener(v -> {
                onItemClick(item, v);
            });
        }

        @SensorsDataInstrumented
        private void onItemClick(GuideSingle item, View view) {
            // Toggles the item in place and redraws the whole list. It then reports the adapter's
            // data, which is the shared guideSingles list, to the selection listener before
            // tracking the click.
            item.isChecked = !item.isChecked;
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(getData());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public void setSelectionListener(OnSelectionChangedListener listener) {
            selectionListener = listener;
        }
    }

    public interface OnFollowSuccessListener {
        void onFollowSuccess();
    }

}
