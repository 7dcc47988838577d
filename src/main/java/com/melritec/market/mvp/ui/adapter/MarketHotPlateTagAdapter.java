package com.melritec.market.mvp.ui.adapter;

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
import com.melritec.market.mvp.model.entity.Concept;

import java.util.List;

/**
 * The leading stocks of a hot concept card (MarketHotConceptView): each stock's name and its change
 * from the quote center, in the account's rise or fall colour; "--" until its quote is there.
 */
public class MarketHotPlateTagAdapter extends BaseQuickAdapter<Concept, BaseViewHolder> {

    public MarketHotPlateTagAdapter(List<Concept> data) {
        super(R.layout.market_item_hot_plate_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Concept item) {
        holder.setText(R.id.tv_tag_name, item.name);
        TextView rate = holder.getView(R.id.tv_tag_rate);
        Stock stock = QuoteDataCenter.getInstance().getStock(item.counter_id);
        if (stock == null) {
            rate.setText(R.string.market_text_placeholder);
            return;
        }
        double change = QuoteUtils.getChangeRate(stock.getPrev_close(), stock.getLast_done());
        AccountService account = AppRoutes.instance.openAccountService().navigate().getResult();
        rate.setText(QuoteUtils.formatChangeRate(change));
        rate.setTextColor(change > 0 ? account.getRiseColor() : change < 0 ? account.getFallColor()
                : ContextCompat.getColor(rate.getContext(), R.color.color_C8D0D6));
    }
}
