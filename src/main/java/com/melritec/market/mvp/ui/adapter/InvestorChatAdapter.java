package com.melritec.market.mvp.ui.adapter;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.IpoInvestor;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;

import java.util.List;

/**
 * The IPO card's cornerstone investors as bars: each row's name, amount and a bar of its amount
 * against the largest one.
 */
public class InvestorChatAdapter extends BaseQuickAdapter<IpoInvestor, BaseViewHolder> {

    public InvestorChatAdapter(List<IpoInvestor> investors) {
        super(R.layout.market_item_ipo_investor, investors);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, IpoInvestor item) {
        holder.setText(R.id.tv_investor_name, item.getName());
        holder.setText(R.id.tv_investor_amount, NumberUtils2.formatNumber(item.getAmount(), 2));
        double max = 0;
        for (IpoInvestor investor : getData()) {
            max = Math.max(max, NumberUtils2.parseDouble(investor.getAmount()));
        }
        ProgressBar bar = holder.getView(R.id.pb_investor);
        bar.setProgress(max <= 0 ? 0 : (int) Math.round(NumberUtils2.parseDouble(item.getAmount()) / max * 100));
    }
}
