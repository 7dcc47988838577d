/*
 * Shows a list of tag strings, one TextView row for each string, with the text set exactly as
 * given.
 */
package com.melritec.market.mvp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.market.R;
import com.melritec.market.R2;

import java.util.List;

public class ConstituentStockInnerTagAdapter extends BaseQuickAdapter<String, ConstituentStockInnerTagAdapter.ConstituentStockViewHolder> {

    private final Context context;

    public ConstituentStockInnerTagAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.market_item_constituent_stock_inner_tag, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull ConstituentStockViewHolder helper, String item) {
        helper.tvTags.setText(item);
    }

    /**
     * ButterKnife binds tvTags in the constructor, so the field is set before convert runs.
     */
    static class ConstituentStockViewHolder extends BaseViewHolder {

        @BindView(R2.id.tv_tag)
        TextView tvTags;

        public ConstituentStockViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
