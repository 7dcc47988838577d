/*
 * Feeds an option chain list to a RecyclerView with two kinds of row, chosen by each row's index.
 * Option rows hold one or two horizontal scrollers around a strike price, and a last-done row
 * shows the underlying price with its change. Option-row scrollers are registered with a shared
 * ScrollSynchronizer and set to its current offset on bind, so all rows scroll horizontally
 * together. The layout type and option filter are read from OptionFieldManager at construction and
 * again only in reloadSettings(). Together they decide whether the left scroller is shown and
 * which row height is used. Rise, flat and fall colors come from the AccountService.
 */
package com.melritec.market.mvp.ui.widget.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritec.common.global.entity.StockDetail;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberFormatUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.scroller.ScrollSynchronizer;

import java.text.DecimalFormat;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class OptionListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type constants. getItemViewType returns each row's index as it is, so rows must carry
     * one of these values.
     */
    public static final int TYPE_OPTION = 0;
    public static final int TYPE_LAST_DONE = 1;
    /**
     * Row heights in pixels, read from dimensions in the constructor. gapHeight is 8dp converted
     * to pixels.
     */
    float doubleItemHeight;
    float singleItemHeight;
    int gapHeight;
    private final Context context;
    private final List<OptionChainRow> items;
    private final ScrollSynchronizer scrollSynchronizer;
    /**
     * Snapshots of the OptionFieldManager settings. Binding reads these copies, so a settings
     * change takes effect only after reloadSettings() and a rebind.
     */
    private int optionType = OptionFieldManager.getInstance().getLayoutType();
    private String optionFilter = OptionFieldManager.getInstance().getOptionType();
    /**
     * Handed to every scroller on bind; it is set through setSelectItem.
     */
    private String selectItem;
    protected AccountService accountService;
    int fallColor;
    int riseColor;
    int flatColor;// 平盘
    private OptionDataListener eventCallback;
    private StockDetail stockDetail;

    /**
     * accountService is fetched first because loadColors() reads from it.
     */
    public OptionListAdapterNew(Context context, List<OptionChainRow> items, ScrollSynchronizer scrollSynchronizer, OptionDataListener eventCallback) {
        accountService = AppRoutes.instance.openAccountService().build().navigation();
        this.items = items;
        this.scrollSynchronizer = scrollSynchronizer;
        this.context = context;
        loadColors();
        this.eventCallback = eventCallback;
        doubleItemHeight = context.getResources().getDimension(R.dimen.option_item_height_double);
        singleItemHeight = context.getResources().getDimension(R.dimen.option_item_height);
        gapHeight = DensityUtils.dp2px(8.0F);
    }

    /**
     * The width grows with the number of shown fields: for example, 3 shown fields with a 60px
     * dimension give 180px.
     */
    private float calculateExercisePriceWidth() {
        return OptionFieldManager.getInstance().getShownFieldSortList().size() * context.getResources().getDimension(R.dimen.option_exercise_price_width);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when CollectionUtils2 reports the list empty, otherwise the list size.
        if (CollectionUtils2.isEmpty(items)) {
            return 0;
        } else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).index;
    }

    /**
     * Dispatches on the holder's view type. A holder created by the default branch of
     * onCreateViewHolder for an unknown type matches neither case and is left unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_OPTION:
                OptionViewHolder optionViewHolder = (OptionViewHolder) holder;
                optionViewHolder.bind(items.get(position), eventCallback);
                // Moves the recycled row to the shared offset at once, so it lines up with rows
                // already on screen without waiting for a scroll event.
                optionViewHolder.rightScroller.syncScrollOffset(scrollSynchronizer.getScrollOffset(), true);
                if (OptionFieldManager.isAllOptionType(optionType, optionFilter)) {
                    optionViewHolder.leftScroller.syncScrollOffset(scrollSynchronizer.getScrollOffset(), true);
                    // The left scroller is also registered here, because a holder created while
                    // the left side was hidden was not registered at creation.
                    scrollSynchronizer.register(optionViewHolder.leftScroller);
                }
                break;
            case TYPE_LAST_DONE:
                LastDoneViewHolder lastDoneViewHolder = (LastDoneViewHolder) holder;
                lastDoneViewHolder.bind(items.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LAST_DONE:
                return new LastDoneViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.market_view_option_item_last_done, parent, false));
            case TYPE_OPTION:
                OptionViewHolder optionViewHolder = new OptionViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.market_view_option_item_option, parent, false));
                // Registered once at creation, so the right scroller follows the shared horizontal
                // offset for the holder's lifetime.
                scrollSynchronizer.register(optionViewHolder.rightScroller);
                if (OptionFieldManager.isAllOptionType(optionType, optionFilter)) {
                    scrollSynchronizer.register(optionViewHolder.leftScroller);
                }
                return optionViewHolder;
            // Unknown view types get an option holder that is not registered with the scroll
            // synchronizer.
            default:
                return new OptionViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.market_view_option_item_option, parent, false));
        }
    }

    /**
     * Rise, flat and fall colors map to the account service's default, accent and text colors.
     * Call this again for bound rows to pick up changed colors on their next bind.
     */
    public void loadColors() {
        riseColor = accountService.getDefaultColor();
        flatColor = accountService.getAccentColor();
        fallColor = accountService.getTextColor();
    }

    /**
     * Only refreshes the snapshots; rows already bound keep their old layout until they are
     * rebound.
     */
    public void reloadSettings() {
        optionType = OptionFieldManager.getInstance().getLayoutType();
        optionFilter = OptionFieldManager.getInstance().getOptionType();
    }

    public void setSelectItem(String selectItem) {
        this.selectItem = selectItem;
    }

    public void setStockDetail(StockDetail stockDetail) {
        this.stockDetail = stockDetail;
    }

    /**
     * Title row with left and right halves. The left half is shown only for the all-option layout,
     * and the flag passed to setData matches the one the data rows use for each side.
     */
    class OptionTitleViewHolder extends RecyclerView.ViewHolder {
        private ScrollerOptionTitleItem leftTitle;
        private ScrollerOptionTitleItem rightTitle;

        public OptionTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            leftTitle = itemView.findViewById(R.id.scroll_view_left);
            rightTitle = itemView.findViewById(R.id.scroll_view_right);
        }

        public void bind(OptionChainRow optionChainRow) {
            if (optionChainRow == null) return;
            if (OptionFieldManager.isAllOptionType(optionType, optionFilter)) {
                leftTitle.setVisibility(View.VISIBLE);
                leftTitle.setData(false);
            } else {
                leftTitle.setVisibility(View.GONE);
            }
            rightTitle.setData(true);
        }
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public ScrollerOptionDataItem leftScroller;
        public ScrollerOptionDataItem rightScroller;
        public View exercisePriceLayout;
        public AppCompatTextView exercisePriceText;
        public AppCompatTextView isOldText;
        private View rootView;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            exercisePriceLayout = itemView.findViewById(R.id.ll_exercise_price);
            leftScroller = itemView.findViewById(R.id.scroll_view_left);
            rightScroller = itemView.findViewById(R.id.scroll_view_right);
            exercisePriceText = itemView.findViewById(R.id.tv_title_exercise_price);
            isOldText = itemView.findViewById(R.id.tv_title_is_old);
        }

        /**
         * Binds both sides from the same row, returning early on a null row. The left side (flag
         * false) is bound only in the all-option layout, and the right side (flag true) always.
         */
        public void bind(OptionChainRow optionChainRow, OptionDataListener eventCallback) {
            if (optionChainRow == null) return;
            if (OptionFieldManager.isAllOptionType(optionType, optionFilter)) {
                leftScroller.setVisibility(View.VISIBLE);
                leftScroller.setSelectItem(selectItem);
                leftScroller.bindData(optionChainRow, false, optionType, optionFilter, stockDetail);
            } else {
                leftScroller.setVisibility(View.GONE);
            }
            rightScroller.setSelectItem(selectItem);
            rightScroller.bindData(optionChainRow, true, optionType, optionFilter, stockDetail);

            // The is-old label is hidden for every row.
            isOldText.setVisibility(View.GONE);
            exercisePriceText.setText(optionChainRow.strikePrice.getPrice());
            ViewGroup.LayoutParams exercisePriceParams = exercisePriceLayout.getLayoutParams();
            ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
            // Double height applies only when the layout type is 1 and the filter equals "ALL" in
            // any letter case; otherwise single height is used. The strike column is gapHeight
            // taller than the row: a 100px row with a 16px gap gives a 116px column.
            if (optionType == 1 && optionFilter.equalsIgnoreCase("ALL")) {
                exercisePriceParams.height = (int) (doubleItemHeight) + gapHeight;
                rootParams.height = (int) (doubleItemHeight);
            } else {
                exercisePriceParams.height = (int) (singleItemHeight) + gapHeight;
                rootParams.height = (int) (singleItemHeight);
            }
            // Both scrollers get the callback, even when the left one is hidden.
            leftScroller.setCustomEventCallback(eventCallback);
            rightScroller.setCustomEventCallback(eventCallback);
        }
    }

    public class LastDoneViewHolder extends RecyclerView.ViewHolder {

        private TextView priceText;
        private View background;

        public LastDoneViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price);
            background = itemView.findViewById(R.id.cl_bg);
        }

        /**
         * Builds "label  change  rate", where change = label − code and rate = change / code. For
         * example, label 10.5 and code 10 give a change of 0.5 and a rate of 0.05, which
         * QuoteUtils.formatRate formats.
         */
        public void bind(OptionChainRow optionChainRow) {
            if (optionChainRow == null) return;
            // The number of decimal places for the change comes from the price scale of the label.
            DecimalFormat format = NumberFormatUtils.getDecimalFormat(QuoteUtils.getPriceScale(optionChainRow.label));
            double lastDoneValue = NumberUtils.subtract(String.valueOf(optionChainRow.label), String.valueOf(optionChainRow.code));
            String rateOfChangeVal = QuoteUtils.formatRate(NumberUtils.divide(String.valueOf(lastDoneValue), String.valueOf(optionChainRow.code)));
            priceText.setText(context.getString(R.string.option_stock_last_done_price)
                    .concat(optionChainRow.label)
                    .concat("  ")
                    .concat(QuoteUtils.formatChange(lastDoneValue, format))
                    .concat("  ")
                    .concat(rateOfChangeVal));
            // Positive, zero and negative changes pick the rise, flat and fall text colors. For
            // positive and negative changes, the background swaps between the orange and cyan
            // tints depending on isRemoteAccount().
            if (lastDoneValue > 0) {
                priceText.setTextColor(riseColor);
                if (accountService.isRemoteAccount()) {
                    background.setBackgroundColor(SkinCompatResources.getColor(context, R.color.color_orange_10));
                } else {
                    background.setBackgroundColor(SkinCompatResources.getColor(context, R.color.color_cyan_20));
                }
            } else if (lastDoneValue == 0) {
                priceText.setTextColor(flatColor);
                background.setBackgroundColor(SkinCompatResources.getColor(context, R.color.front_bg_color));
            } else {
                priceText.setTextColor(fallColor);
                if (accountService.isRemoteAccount()) {
                    background.setBackgroundColor(SkinCompatResources.getColor(context, R.color.color_cyan_20));
                } else {
                    background.setBackgroundColor(SkinCompatResources.getColor(context, R.color.color_orange_10));
                }
            }
        }
    }
}
