package com.melritec.market.mvp.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.quoteCenter.QuoteDataCenter;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.market.R;

import java.util.List;

/**
 * The rows of a hot topic's stocks (MarketHotTopicChildFragment): name and code, then the price
 * and change of the quote center's quote (else the row's own), in the account's rise or fall
 * colour. A row that is not loaded yet (null) shows placeholders.
 */
public class MarketHotTopicStockAdapter extends BaseQuickAdapter<Stock, BaseViewHolder> {
    private final Context context;

    public MarketHotTopicStockAdapter(List<Stock> data, Context context) {
        super(R.layout.market_item_hot_topic_stock, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Stock item) {
        TextView rate = holder.getView(R.id.tv_stock_rate);
        rate.setTextColor(ContextCompat.getColor(context, R.color.color_C8D0D6));
        if (item == null) {
            holder.setText(R.id.tv_stock_name, R.string.market_text_placeholder)
                    .setText(R.id.tv_stock_code, "")
                    .setText(R.id.tv_stock_price, R.string.market_text_placeholder)
                    .setText(R.id.tv_stock_rate, R.string.market_text_placeholder);
            return;
        }
        Stock quote = QuoteDataCenter.getInstance().getStock(item.getCounter_id());
        if (quote == null) quote = item;
        double change = QuoteUtils.getChangeRate(quote.getPrev_close(), quote.getLast_done());
        holder.setText(R.id.tv_stock_name, item.getName())
                .setText(R.id.tv_stock_code, QuoteUtils.getSymbol(item.getCounter_id()))
                .setText(R.id.tv_stock_price, quote.getLast_done())
                .setText(R.id.tv_stock_rate, QuoteUtils.formatChangeRate(change));
        if (change != 0) {
            AccountService account = AppRoutes.instance.openAccountService().navigate().getResult();
            rate.setTextColor(change > 0 ? account.getRiseColor() : account.getFallColor());
        }
    }
}
