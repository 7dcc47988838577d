/*
 * Renders stock search results as rows with a name, a symbol, a market tag and an optional "not
 * supported" tip. The tip depends on filterType: 1004 asks the trade service whether the counter
 * is tradable, 1005 asks whether grid orders are supported, and any other value hides it. In both
 * name and symbol, the first case-insensitive match of the keyword is coloured with the
 * brand-colour span. setKeyword and setFilterType only store their values, so the caller has to
 * refresh the list before the change shows.
 */
package com.melritec.market.mvp.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.mdtrade.export.service.MdTradeService;
import com.melritec.android.mdtrade.export.service.TradeRouter;
import com.melritec.android.mdtrade.export.util.TradeOrderHelper;
import com.melritec.common.global.entity.BaseStock;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.R;
import com.melritec.market.R2;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DealSearchStockAdapter extends BaseQuickAdapter<BaseStock, DealSearchStockAdapter.GroupStockSearchHolder> {

    private final Context context;
    /**
     * 关键字
     */
    private String keyword;
    /**
     * 过滤类型
     */
    private int filterType = 1001;

    /**
     * 关键高亮
     */
    private final ForegroundColorSpan highlightSpan;
    /**
     * Looked up through the trade router once, when the adapter is created, and reused for every
     * row.
     */
    private final MdTradeService mdTradeService = TradeRouter.INSTANCE.mdTradeServiceRoute().build().navigation();

    public DealSearchStockAdapter(@Nullable List<BaseStock> data, Context context) {
        super(R.layout.market_item_select_stock_search, data);
        this.context = context;
        // The brand colour is resolved through the skin resources once, at construction, and this
        // one span object is used for every highlight.
        this.highlightSpan = new ForegroundColorSpan(SkinCompatResources.getColor(context, R.color.common_color_new_brand));
    }


    @Override
    protected void convert(@NonNull GroupStockSearchHolder helper, BaseStock item) {
        // Null items are skipped before any view in the row is set.
        if (item == null) {
            return;
        }
        // 判断标的是否支持当前用途
        if (filterType == 1004) {
            // The tip shows only when the service answers false; a null answer is treated like
            // true and hides the tip.
            Boolean tradable = mdTradeService.isTradableCounter(item.getCounter_id());
            if (tradable != null && !tradable) {
                helper.tvMarketTip.setVisibility(View.VISIBLE);
                helper.tvMarketTip.setText(context.getString(R.string.market_contrast_not_support));
            } else {
                helper.tvMarketTip.setVisibility(View.GONE);
            }
        } else if (filterType == 1005) {
            // The tip shows unless grid orders are supported for this counter.
            if (TradeOrderHelper.INSTANCE.isGridOrderSupported(item.getCounter_id())) {
                helper.tvMarketTip.setVisibility(View.GONE);
            } else {
                helper.tvMarketTip.setVisibility(View.VISIBLE);
                helper.tvMarketTip.setText(context.getString(R.string.market_contrast_not_support));
            }
        } else {
            // Any other filter type, including the default 1001, hides the tip.
            helper.tvMarketTip.setVisibility(View.GONE);
        }

        String name = item.getName();
        if (!TextUtils.isEmpty(name)) {
            helper.marketTvStockItemName.setText(name);
            // Both strings are lower-cased only for matching; the span covers the original text.
            // For example, with name "Apple Inc" and keyword "PL", the index is 2 and the end is
            // 4, so "pl" is coloured.
            if (!TextUtils.isEmpty(keyword) && name.toLowerCase().contains(keyword.toLowerCase())) {
                SpannableString word = new SpannableString(name);
                int innerIndex = name.toLowerCase().indexOf(keyword.toLowerCase());
                int endIndex = innerIndex + keyword.length();
                word.setSpan(highlightSpan, innerIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.marketTvStockItemName.setText(word);
            } else {
                helper.marketTvStockItemName.setText(name);
            }
        } else {
            helper.marketTvStockItemName.setText("");
        }
        // The symbol comes from the counter id and falls back to the item's code when it is empty;
        // if both are empty, the field is cleared.
        String symbol = QuoteUtils.getSymbol(item.getCounter_id());
        if (TextUtils.isEmpty(symbol)) {
            symbol = item.getCode();
        }

        if (!TextUtils.isEmpty(symbol)) {
            // This uses the same matching as the name, so one keyword can highlight both the name
            // and the symbol in the same row.
            if (!TextUtils.isEmpty(keyword) && symbol.toLowerCase().contains(keyword.toLowerCase())) {
                SpannableString word = new SpannableString(symbol);

                int innerIndex = symbol.toLowerCase().indexOf(keyword.toLowerCase());
                int endIndex = innerIndex + keyword.length();
                word.setSpan(highlightSpan, innerIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                helper.marketTvStockItemCounterId.setText(word);
            } else {
                helper.marketTvStockItemCounterId.setText(symbol);
            }
        } else {
            helper.marketTvStockItemCounterId.setText("");
        }
        QuoteUtils.setMarketTag((TextView) helper.getView(R.id.market_iv_market_item_type), item.getMarket());
    }

    /**
     * The value is only stored; rows pick up the new keyword the next time they are bound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    static class GroupStockSearchHolder extends BaseViewHolder {

        @BindView(R2.id.market_tv_stock_item_name)
        AppCompatTextView marketTvStockItemName;
        @BindView(R2.id.market_tv_stock_item_counter_id)
        TextView marketTvStockItemCounterId;
        @BindView(R2.id.market_iv_market_item_type)
        TextView marketIvMarketItemType;
        @BindView(R2.id.tv_market_tip)
        TextView tvMarketTip;

        public GroupStockSearchHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
