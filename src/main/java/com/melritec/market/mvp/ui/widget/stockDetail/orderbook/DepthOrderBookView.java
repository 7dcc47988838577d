/*
 * Shows an order book depth ladder as a RecyclerView that is its own list, with the bid and ask
 * sides side by side in each row. In item mode each row is one price level; in detail mode each
 * row is one order detail. The bid list is the adapter's data and the ask entry at the same
 * position is bound next to it, so any DiffUtil pass covers only the bid list and every shown row
 * is rebound afterwards. Callers hand over parsed depth through setOrderDepthDataParse and set the
 * compare price, precision, grade and BBO prices, then call refresh or setDisplayMode; refresh
 * does nothing while no depth data is set. The grade caps how many rows show, and unless the
 * is_all attribute is set the view sizes its own height to match those rows.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.orderbook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.libui.layout.ExceptionLayoutManager;
import com.melritec.common.kotlin.expansion.RecyclerExtKt;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.utils.ViewVisibilityUtil;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.TextViewUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.PercentDrawColorView;
import com.melritec.market.mvp.ui.widget.stockDetail.orderbook.depth.OrderDepthDataParse;
import com.melritec.market.mvvm.adapter.VolumeFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import textstyle.ViewTextHelper;

import java.util.ArrayList;
import java.util.List;

import lb.quote.gateway.OrderBookResponseOuterClass.OrderBookResponse;

/**
 * Both adapters are inner classes and read this view's fields (grade, depthData, placeholder,
 * compare price, BBO prices) at bind time, so a change to those fields reaches a row only when
 * that row is rebound.
 */
public class DepthOrderBookView extends RecyclerView {
    public static final int MODE_ITEMS = 1;
    public static final int MODE_DETAILS = 2;
    /**
     * Supplies the rise, fall and title colors used for volume bars, BBO lines, backgrounds and
     * price text.
     */
    private final AccountService accountService = AppRoutes.instance.openAccountService().build().navigation();
    /**
     * Shown for empty levels and details, and also compared against in onPriceClick so that a tap
     * on an empty row is not passed on.
     */
    private final String placeholder;
    /**
     * Fixed 36dp row height, which updateRecyclerHeight multiplies by the shown row count.
     */
    public final float rowHeight;
    /**
     * Set to this same view in initRecyclerView, so every call made through it acts on this view.
     */
    RecyclerView recyclerView;
    private OrderItemAdapter itemAdapter;
    private OrderDetailAdapter detailAdapter;
    private int amountPrecision;
    private String comparePrice;
    /**
     * Parsed once in setComparePrice so that each bind compares numbers without parsing the text
     * again.
     */
    private double comparePriceValue;
    /**
     * Setting the BBO prices does not rebind anything; the BBO line moves only on the next
     * item-mode refresh or row bind.
     */
    private String bboBid;
    private String bboAsk;
    /**
     * Caps the row count of both adapters. It starts at 0, so no rows show until setGrade is given
     * a positive value.
     */
    private int grade;
    private OrderDepthDataParse depthData;
    /**
     * Ask levels are kept outside the adapter and read by row position in convert, so they have to
     * stay aligned index for index with bidItemList.
     */
    private List<OrderBookResponse.OrderItem> askItemList;
    private List<OrderBookResponse.OrderItem> bidItemList;
    private List<OrderBookResponse.OrderDetail> detailList;
    private DealOrderBookView.PriceClickCallback priceClickListener;
    private int displayMode = MODE_ITEMS;
    /**
     * Read from the is_all attribute. When true, the layout decides the height and
     * updateRecyclerHeight does nothing.
     */
    private boolean showAll;

    public DepthOrderBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DepthOrderBookView);
        showAll = typedArray.getBoolean(R.styleable.DepthOrderBookView_is_all, false);
        typedArray.recycle();
        rowHeight = DensityUtils.dp2px(36.0F);
        initRecyclerView(this);
        placeholder = context.getString(R.string.common_text_placeholder);
    }

    private void initRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        ExceptionLayoutManager manager = new ExceptionLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // With no item animator, the frequent depth updates redraw rows in place with no fade or
        // move animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(true);
        // Keeps up to 60 spare rows of view type 0, so large updates can reuse views instead of
        // inflating new ones.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 60);
    }

    /**
     * Height is the shown row count times rowHeight. For example, grade 10 with 25 bid levels
     * gives min(10, 25) = 10 rows, so 10 * rowHeight. The adapter for the current mode must
     * already exist; refresh and setGrade make sure of that before calling.
     */
    private void updateRecyclerHeight() {
        if (!showAll) {
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            int itemHeight = layoutParams.height;
            switch (displayMode) {
                case MODE_ITEMS:
                    itemHeight = (int) (itemAdapter.getItemCount() * rowHeight);
                    break;
                case MODE_DETAILS:
                    itemHeight = (int) (detailAdapter.getItemCount() * rowHeight);
                    break;
                default:
                    break;
            }
            // Relayout happens only when the height is off by more than 2px, so float-to-int
            // rounding does not cause a layout on every refresh.
            if (Math.abs(recyclerView.getHeight() - itemHeight) > 2) {
                layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = itemHeight;
                recyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The item adapter exists only after an item-mode refresh, so before that there is no BBO
     * index to recompute.
     */
    private void refreshBboPositions() {
        if (itemAdapter == null) {
            return;
        }
        itemAdapter.updateBboIndices();
    }

    /**
     * The bid details become the adapter data. Ask details are read straight from depthData during
     * binding, so only the bid side is diffed here.
     */
    private void updateDetailList() {
        List<OrderBookResponse.OrderDetail> newList = new ArrayList<>(depthData.bidDetails);
        // With the flag on, rows are updated through DiffUtil. With it off, the whole list is
        // replaced through setNewData.
        if (AppConfigManager.getInstance().isFeatureEnabled("stock_module_part_update")) {
            try {
                final List<OrderBookResponse.OrderDetail> oldList = detailAdapter.getData();
                // The diff runs against the list the adapter still holds, so it must be computed
                // before setData swaps in the new one.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldList.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        OrderBookResponse.OrderDetail oldDetail = oldList.get(oldItemPosition);
                        OrderBookResponse.OrderDetail newDetail = newList.get(newItemPosition);
                        // Rows count as the same entry by detail id, and their contents as equal
                        // by full equality. A detail whose volume changes under the same id is
                        // therefore dispatched as a change, not as a move.
                        return oldDetail.getId() == newDetail.getId();
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        OrderBookResponse.OrderDetail oldDetail = oldList.get(oldItemPosition);
                        OrderBookResponse.OrderDetail newDetail = newList.get(newItemPosition);
                        return oldDetail.equals(newDetail);
                    }

                });
                // The adapter gets its own list, separate from depthData.bidDetails.
                detailList = new ArrayList<>(newList);
                detailAdapter.setData(detailList);
                diffResult.dispatchUpdatesTo(detailAdapter);
                // Ask details are bound by position and not part of the diff, so rebind all shown rows.
                detailAdapter.notifyItemRangeChanged(0, detailAdapter.getItemCount());
            } catch (Exception e) {
                // If anything in the diff path throws, the new list is installed anyway and the
                // whole adapter is notified, so the view never stays on stale data.
                e.printStackTrace();
                detailList = newList;
                detailAdapter.setData(newList);
                RecyclerExtKt.notifyAdapterChanged(recyclerView, null);
            }
        } else {
            detailList = new ArrayList<>(newList);
            detailAdapter.setNewData(detailList);
        }
    }

    private void updateItemList() {
        // Both sides are copied out of depthData; only the bid copy becomes adapter data, and the
        // ask copy replaces askItemList for positional binding.
        List<OrderBookResponse.OrderItem> newBidList = new ArrayList<>(depthData.bidItems);
        final List<OrderBookResponse.OrderItem> newAskList = new ArrayList<>(depthData.askItems);
        try {
            final List<OrderBookResponse.OrderItem> oldList = itemAdapter.getData();
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size();
                }

                @Override
                public int getNewListSize() {
                    return newBidList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    OrderBookResponse.OrderItem oldItem = oldList.get(oldItemPosition);
                    OrderBookResponse.OrderItem newItem = newBidList.get(newItemPosition);
                    // Identity and content both use full equality here, so a level whose price or
                    // volume changes is dispatched as a removal plus an insertion.
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    OrderBookResponse.OrderItem oldItem = oldList.get(oldItemPosition);
                    OrderBookResponse.OrderItem newItem = newBidList.get(newItemPosition);
                    return oldItem.equals(newItem);
                }

            });
            bidItemList = new ArrayList<>(newBidList);
            askItemList = newAskList;
            // The new bid list is installed only after the diff is computed against the old one,
            // and the ask list is replaced at the same moment so both sides stay aligned when rows
            // rebind.
            itemAdapter.setData(bidItemList);
            diffResult.dispatchUpdatesTo(itemAdapter);
            // Ask levels are bound by position and not part of the diff, so rebind all shown rows.
            itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount());
        } catch (Exception e) {
            // On any failure, both lists are still replaced and the whole adapter is notified.
            e.printStackTrace();
            bidItemList = newBidList;
            askItemList = newAskList;
            itemAdapter.setData(newBidList);
            RecyclerExtKt.notifyAdapterChanged(recyclerView, null);
        }


    }

    public String getBboAsk() {
        return bboAsk;
    }

    public void setBboAsk(String bboAsk) {
        this.bboAsk = bboAsk;
    }

    public String getBboBid() {
        return bboBid;
    }

    public void setBboBid(String bboBid) {
        this.bboBid = bboBid;
    }

    /**
     * Rebuilds or updates the adapter for the current mode. Work is skipped when the view is not
     * visible to the user, unless force is set, and always when depthData is null. The disable
     * flag only matters when the item adapter is first created; after that, its BBO and color
     * behaviour stay fixed.
     */
    public void refresh(boolean force, boolean disable) {
        if ((ViewVisibilityUtil.isVisibleToUser(this) || force) && this.depthData != null) {
            switch (displayMode) {
                case MODE_ITEMS:
                    if (itemAdapter == null) {
                        // First item-mode refresh: fresh copies of both sides, and an adapter
                        // built with the given disable flag.
                        bidItemList = new ArrayList<>(depthData.bidItems);
                        askItemList = new ArrayList<>(depthData.askItems);
                        itemAdapter = new OrderItemAdapter(disable, R.layout.market_view_depth_order_book_item, bidItemList);
                        recyclerView.setAdapter(itemAdapter);
                    } else {
                        // The adapter exists but is not attached because the detail adapter was
                        // showing, so the data is refilled and the adapter reattached; there is no
                        // diff against data from an earlier mode.
                        if (!(recyclerView.getAdapter() instanceof OrderItemAdapter)) {
                            bidItemList = new ArrayList<>(depthData.bidItems);
                            askItemList = new ArrayList<>(depthData.askItems);
                            itemAdapter.setData(bidItemList);
                            recyclerView.setAdapter(itemAdapter);
                        } else {
                            updateItemList();
                        }
                    }
                    updateRecyclerHeight();
                    // Runs after the height update, so notifyBboChanged bounds its indices against
                    // the current row count.
                    refreshBboPositions();
                    break;
                case MODE_DETAILS:
                    if (detailAdapter == null) {
                        detailList = new ArrayList<>(depthData.bidDetails);
                        detailAdapter = new OrderDetailAdapter(R.layout.market_view_depth_order_book_detail_item, detailList);
                        recyclerView.setAdapter(detailAdapter);
                    } else {
                        if (!(recyclerView.getAdapter() instanceof OrderDetailAdapter)) {
                            detailList = new ArrayList<>(depthData.bidDetails);
                            detailAdapter.setData(detailList);
                            recyclerView.setAdapter(detailAdapter);
                        } else {
                            updateDetailList();
                        }
                    }
                    // Detail mode has no BBO line, so BBO positions are only refreshed in item
                    // mode.
                    updateRecyclerHeight();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Forces a refresh even when the view is not visible, so switching modes always rebinds.
     */
    public void setDisplayMode(int mode, boolean disable) {
        this.displayMode = mode;
        refresh(true, disable);
    }

    public void setAmountPrecision(int amountPrecision) {
        this.amountPrecision = amountPrecision;
    }

    /**
     * Does nothing when the text is unchanged. Only the item adapter is rebound here; detail rows
     * pick up the new value on their next bind.
     */
    public void setComparePrice(String comparePrice) {
        if (!TextUtils.equals(comparePrice, this.comparePrice)) {
            this.comparePrice = comparePrice;
            this.comparePriceValue = NumberUtils2.parseDouble(comparePrice);
            if (itemAdapter != null) {
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Changing the grade changes getItemCount for both adapters, so both are fully rebound before
     * the height is recomputed.
     */
    public void setGrade(int grade) {
        this.grade = grade;
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
        if (detailAdapter != null) {
            detailAdapter.notifyDataSetChanged();
        }
        // updateRecyclerHeight uses the current mode's adapter, so it is called only once that
        // adapter exists.
        if (displayMode == MODE_DETAILS ? detailAdapter != null : itemAdapter != null) {
            updateRecyclerHeight();
        }
    }

    /**
     * Only stores the data; nothing is shown until refresh or setDisplayMode runs.
     */
    public void setOrderDepthDataParse(OrderDepthDataParse dataParse) {
        this.depthData = dataParse;
    }

    public void setPriceClickListener(DealOrderBookView.PriceClickCallback priceClickListener) {
        this.priceClickListener = priceClickListener;
    }

    /**
     * Binds one bid level and, at the same position, one ask level per row. bboBidIndex and
     * bboAskIndex remember which rows last showed a BBO line so that only those rows are rebound
     * when it moves; -1 means no row.
     */
    class OrderItemAdapter extends BaseQuickAdapter<OrderBookResponse.OrderItem, BaseViewHolder> {
        private boolean bboDisabled;
        private int bboBidIndex = -1;
        private int bboAskIndex = -1;

        public OrderItemAdapter(boolean bboDisabled, int layoutResId, @Nullable List<OrderBookResponse.OrderItem> data) {
            super(layoutResId, data);
            this.bboDisabled = bboDisabled;
        }

        @Override
        public int getItemCount() {
            // The row count is the smaller of grade and the bid list size; with grade 5 and 20
            // levels, 5 rows show.
            return Math.min(grade, super.getItemCount());
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder helper = super.onCreateDefViewHolder(parent, viewType);
            PercentDrawColorView pvBidVolumePercent = helper.getView(R.id.v_bid_vol_percent);
            View bidBboLine = helper.getView(R.id.v_bid_bbo);
            TextView tvBidSequence = helper.getView(R.id.tv_bid_sequence);
            PercentDrawColorView pvAskVolumePercent = helper.getView(R.id.v_ask_vol_percent);
            View askBboLine = helper.getView(R.id.v_ask_bbo);
            TextView tvAskSequence = helper.getView(R.id.tv_ask_sequence);
            TextView tvBidAmount = helper.getView(R.id.tv_bid_amount);
            TextView tvBidPrice = helper.getView(R.id.tv_bid_price);
            TextView tvAskAmount = helper.getView(R.id.tv_ask_amount);
            TextView tvAskPrice = helper.getView(R.id.tv_ask_price);
            ViewTextHelper.setupFont(tvBidSequence);
            ViewTextHelper.setupFont(tvBidAmount);
            ViewTextHelper.setupFont(tvBidPrice);
            ViewTextHelper.setupFont(tvAskSequence);
            ViewTextHelper.setupFont(tvAskAmount);
            ViewTextHelper.setupFont(tvAskPrice);

            bidBboLine.setBackgroundColor(accountService.getRiseColor(bboDisabled));
            pvBidVolumePercent.setDrawColor(accountService.getRiseColor(bboDisabled));
            pvBidVolumePercent.setDirection(PercentDrawColorView.Direction.RIGHT_TO_LEFT);
            // setTintColor needs the sequence TextView's background to be a GradientDrawable.
            setTintColor(tvBidSequence, accountService.getRiseColor(bboDisabled));
            
            askBboLine.setBackgroundColor(accountService.getFallColor(bboDisabled));
            pvAskVolumePercent.setDrawColor(accountService.getFallColor(bboDisabled));
            pvAskVolumePercent.setDirection(PercentDrawColorView.Direction.LEFT_TO_RIGHT);
            setTintColor(tvAskSequence, accountService.getFallColor(bboDisabled));


            return helper;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, OrderBookResponse.OrderItem item) {
            final View rlBidItem = helper.getView(R.id.v_rl_bid);
            final View rlAskItem = helper.getView(R.id.v_rl_ask);
            final PercentDrawColorView pvBidVolumePercent = helper.getView(R.id.v_bid_vol_percent);
            final View bidBboLine = helper.getView(R.id.v_bid_bbo);
            final TextView tvBidSequence = helper.getView(R.id.tv_bid_sequence);
            final TextView tvBidPrice = helper.getView(R.id.tv_bid_price);
            final TextView tvBidAmount = helper.getView(R.id.tv_bid_amount);
            final PercentDrawColorView pvAskVolumePercent = helper.getView(R.id.v_ask_vol_percent);
            final View askBboLine = helper.getView(R.id.v_ask_bbo);
            final TextView tvAskSequence = helper.getView(R.id.tv_ask_sequence);
            final TextView tvAskPrice = helper.getView(R.id.tv_ask_price);
            final TextView tvAskAmount = helper.getView(R.id.tv_ask_amount);
            // The bid item comes from the adapter, and the ask item is taken from askItemList at
            // this same layout position.
            int index = helper.getLayoutPosition();
            bindRow(item, rlBidItem, pvBidVolumePercent, tvBidSequence, tvBidPrice, bidBboLine, tvBidAmount, index, true);
            // The ask side is bound only when askItemList has an entry at this index.
            if (askItemList != null && index < askItemList.size()) {
                bindRow(askItemList.get(index), rlAskItem, pvAskVolumePercent, tvAskSequence, tvAskPrice, askBboLine, tvAskAmount, index, false);
            }
        }

        /**
         * Fills one side of a row: sequence number, volume bar, BBO line, price with its color,
         * volume, and the click handler.
         */
        private void bindRow(OrderBookResponse.OrderItem item, View rl, PercentDrawColorView pv, TextView sequence,
                             TextView orderPrice, View bboLine, TextView tvAmount, int index, boolean bid) {
            if (item == null) {
                return;
            }
            // Price level 0 marks an empty level: the sequence shows the 1-based row number, the
            // price shows the placeholder, and the bar and BBO line are hidden.
            if (item.getPriceLevel() == 0) {
                pv.setVisibility(View.GONE);
                sequence.setText((index + 1) + "");
                orderPrice.setText(placeholder);
                tvAmount.setText("");
                bboLine.setVisibility(View.GONE);
                return;
            }
            pv.setVisibility(VISIBLE);
            TextViewUtils.setText(sequence, String.valueOf(item.getPriceLevel()));
            // 百分比
            float max = Math.max(depthData.bidMaxVolume, depthData.askMaxVolume);
            float percent = 1f * item.getVolume() / max;
            pv.setDrawPercent(percent);
            String price = item.getPrice();
            String bboLevelPrice;
            if (bid) {
                bboLevelPrice = getBboBid();
            } else {
                bboLevelPrice = getBboAsk();
            }
            // BBO线
            boolean showBbo = false;
            // The BBO line is shown only when BBO is enabled for this adapter, a BBO price is set,
            // and the list has an entry at this index; isBboAt then decides for this row.
            if (!bboDisabled && !TextUtils.isEmpty(bboLevelPrice)) {
                List<OrderBookResponse.OrderItem> itemList = bid ? bidItemList : askItemList;
                if (itemList != null && index < itemList.size()) {
                    float targetPrice = NumberUtils2.parseFloat(bboLevelPrice);
                    showBbo = isBboAt(itemList, index, targetPrice, bid);
                }
            }
            bboLine.setVisibility(showBbo ? VISIBLE : GONE);
            // 成交价格
            if (StringUtils.isEmpty(price)) {
                TextViewUtils.setText(orderPrice, placeholder);
            } else {
                TextViewUtils.setText(orderPrice, price);
            }
            // 对比价格
            double priceNumber = NumberUtils2.parseDouble(price);
            // The equal case is a text comparison, so "10.5" against a compare price of "10.50" is
            // not equal; numerically it is not lower either, so it gets the rise color.
            if (TextUtils.equals(price, comparePrice)) {
                orderPrice.setTextColor(accountService.getTitleColor(bboDisabled));
            } else if (priceNumber < comparePriceValue) {
                orderPrice.setTextColor(accountService.getFallColor(bboDisabled));
            } else {
                orderPrice.setTextColor(accountService.getRiseColor(bboDisabled));
            }
            // 成交数量
            String volumStr = VolumeFormatUtils.formatVolume(item.getVolume(), amountPrecision);
            // A zero volume always shows "0"; an empty formatted result falls back to the
            // placeholder.
            if (item.getVolume() == 0) {
                volumStr = "0";
            }
            TextViewUtils.setAmountText(tvAmount, TextUtils.isEmpty(volumStr) ? placeholder : volumStr);

            // The listener reads the price TextView at tap time, so it sends whatever price is
            // shown then.
            rl.setOnClickListener(view -> onPriceClick(orderPrice, view));
        }

        @SensorsDataInstrumented
        private void onPriceClick(TextView orderPrice, View view) {
            if (priceClickListener != null) {
                String price = orderPrice.getText().toString();
                if (!placeholder.equals(price)) {
                    priceClickListener.onPriceClick(price);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        public void setData(List<OrderBookResponse.OrderItem> mData) {
            // Swaps the adapter's list; each caller in this class follows it with a diff dispatch,
            // a notify, or attaching the adapter.
            setData$com_github_CymChad_brvah(mData);
        }

        /**
         * Finds the last row still at or better than the BBO price; bids fall in price down the
         * list and asks rise. Example bids 10.3, 10.2, 10.1 with target 10.2: row 0 passes since
         * its next price 10.2 is not below; row 1 has next 10.1 below, so it returns 1. If the
         * first row is already past the target (ask 10.4 against target 10.3), it returns -1.
         */
        private int findBboIndex(List<OrderBookResponse.OrderItem> itemList, String bboLevelPrice, boolean bid) {
            if (TextUtils.isEmpty(bboLevelPrice) || itemList == null || itemList.isEmpty()) {
                return -1;
            }
            float targetPrice = NumberUtils2.parseFloat(bboLevelPrice);
            for (int i = 0; i < itemList.size(); i++) {
                float currentPrice = NumberUtils2.parseFloat(itemList.get(i).getPrice());
                if (bid ? currentPrice < targetPrice : currentPrice > targetPrice) {
                    return -1;
                }
                int nextIndex = i + 1;
                if (nextIndex >= itemList.size()) {
                    return i;
                }
                float nextPrice = NumberUtils2.parseFloat(itemList.get(nextIndex).getPrice());
                if (bid ? nextPrice < targetPrice : nextPrice > targetPrice) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Recomputes both BBO rows from the current lists and BBO prices, and rebinds the old and
         * new rows before storing the new indices.
         */
        public void updateBboIndices() {
            List<OrderBookResponse.OrderItem> bidItems = bidItemList;
            List<OrderBookResponse.OrderItem> askItems = askItemList;
            int newBidIndex = findBboIndex(bidItems, bboBid, true);
            int newAskIndex = findBboIndex(askItems, bboAsk, false);
            notifyBboChanged(bboBidIndex, newBidIndex);
            notifyBboChanged(bboAskIndex, newAskIndex);
            bboBidIndex = newBidIndex;
            bboAskIndex = newAskIndex;
        }

        /**
         * Rebinds nothing when the row did not move; otherwise it rebinds the row that loses the
         * line and the row that gains it, skipping any index outside the shown rows.
         */
        private void notifyBboChanged(int oldIndex, int newIndex) {
            if (oldIndex == newIndex) {
                return;
            }
            if (oldIndex >= 0 && oldIndex < getItemCount()) {
                notifyItemChanged(oldIndex);
            }
            if (newIndex >= 0 && newIndex < getItemCount()) {
                notifyItemChanged(newIndex);
            }
        }

        /**
         * The per-row form of findBboIndex: true when this row is at or better than the target and
         * the next row, if there is one, is past it, so both agree on which row carries the line.
         */
        private boolean isBboAt(List<OrderBookResponse.OrderItem> itemList, int index, float targetPrice, boolean bid) {
            float current = NumberUtils2.parseFloat(itemList.get(index).getPrice());
            if (!(bid ? current >= targetPrice : current <= targetPrice)) {
                return false;
            }
            int nextIndex = index + 1;
            if (nextIndex >= itemList.size()) {
                return true;
            }
            float next = NumberUtils2.parseFloat(itemList.get(nextIndex).getPrice());
            if (bid) {
                return next < targetPrice;
            }
            return next > targetPrice;
        }

        private void setTintColor(TextView tv, @ColorInt int effectColor) {
            GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
            gradientDrawable.setColor(effectColor);
        }
    }

    /**
     * Binds one bid order detail and, at the same position, one ask detail read straight from
     * depthData. Prices and stripe colors come from the price level that each detail belongs to.
     */
    class OrderDetailAdapter extends BaseQuickAdapter<OrderBookResponse.OrderDetail, BaseViewHolder> {

        public OrderDetailAdapter(int layoutResId, @Nullable List<OrderBookResponse.OrderDetail> data) {
            super(layoutResId, data);
        }

        @Override
        public int getItemCount() {
            return Math.min(grade, super.getItemCount());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, OrderBookResponse.OrderDetail item) {
            final TextView tvBidMpId = helper.getView(R.id.tv_bid_mpid);
            final View bidPriceView = helper.getView(R.id.v_bid_price_bg);
            final TextView tvBidPrice = helper.getView(R.id.tv_bid_price);
            final TextView tvBidAmount = helper.getView(R.id.tv_bid_amount);
            bindDetail(item, tvBidMpId, tvBidPrice, tvBidAmount, bidPriceView, true);
            // Ask details are bound only when depthData holds an entry at this layout position.
            if (depthData.askDetails != null && helper.getLayoutPosition() >= 0 && helper.getLayoutPosition() < depthData.askDetails.size()) {
                OrderBookResponse.OrderDetail ask = depthData.askDetails.get(helper.getLayoutPosition());
                final TextView tvAskMpId = helper.getView(R.id.tv_ask_mpid);
                final View askPriceView = helper.getView(R.id.v_ask_price_bg);
                final TextView tvAskPrice = helper.getView(R.id.tv_ask_price);
                final TextView tvAskAmount = helper.getView(R.id.tv_ask_amount);
                this.bindDetail(ask, tvAskMpId, tvAskPrice, tvAskAmount, askPriceView, false);
            }
        }

        private void bindDetail(OrderBookResponse.OrderDetail detail, TextView mpId, TextView currentPrice, TextView amount, View view, boolean bid) {
            // Detail id 0 marks an empty slot: placeholders everywhere and a faint rise-colored
            // background on both sides.
            if (detail.getId() == 0) {
                mpId.setText(placeholder);
                currentPrice.setText(placeholder);
                amount.setText(placeholder);
                view.setBackgroundColor(accountService.getRiseColor(false));
                view.setAlpha(0.05f);
                return;
            }
            TextViewUtils.setText(mpId, OrderDepthDataParse.formatMpId(detail.getMpId()));
            // The detail's price and level come from its price level item in depthData, looked up
            // by detail id on the given side.
            OrderBookResponse.OrderItem itemPriceLevel = depthData.findItemByDetailId(detail.getId(), bid);
            String price = itemPriceLevel.getPrice();
            long priceLevel = itemPriceLevel.getPriceLevel();
            view.setBackgroundColor(bid ? accountService.getRiseColor(false) : accountService.getFallColor(false));
            // Alternating opacity per price level stripes adjacent levels: level 2 gets 0.1, level
            // 3 gets 0.05.
            view.setAlpha(priceLevel % 2 == 0 ? 0.1f : 0.05f);
            // 成交价格
            if (StringUtils.isEmpty(price)) {
                TextViewUtils.setText(currentPrice, placeholder);
            } else {
                TextViewUtils.setText(currentPrice, price);
            }
            // 对比价格
            double priceNumber = NumberUtils2.parseDouble(price);
            // Unlike bindRow, equality here is numeric, so "10.5" and "10.50" both get the title
            // color.
            if (priceNumber < comparePriceValue) {
                currentPrice.setTextColor(accountService.getFallColor(false));
            } else if (priceNumber == comparePriceValue) {
                currentPrice.setTextColor(accountService.getTitleColor(false));
            } else {
                currentPrice.setTextColor(accountService.getRiseColor(false));
            }
            // 成交数量
            String volumStr = VolumeFormatUtils.formatVolume(detail.getVolume(), amountPrecision);
            if (detail.getVolume() == 0) {
                volumStr = "0";
            }
            TextViewUtils.setAmountText(amount, TextUtils.isEmpty(volumStr) ? placeholder : volumStr);
        }

        public void setData(List<OrderBookResponse.OrderDetail> mData) {
            setData$com_github_CymChad_brvah(mData);
        }
    }
}
