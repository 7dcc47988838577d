/*
 * Shows dividend records one per row, with the description, record date, ex-dividend date and
 * payment date. The divider is hidden on the row of the last record.
 */
package com.melritec.market.mvp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.model.entity.DividendDetail;

import java.util.List;

public class DividendListAdapter extends BaseQuickAdapter<DividendDetail, DividendListAdapter.DividendViewHolder> {
    private final List<DividendDetail> details;

    public DividendListAdapter(@Nullable List<DividendDetail> data) {
        super(R.layout.market_item_dividend_list, data);
        // Keeps the list passed in.
        details=data;
    }

    @Override
    protected void convert(@NonNull DividendViewHolder helper, DividendDetail item) {
        helper.tvTitleAmount.setText(item.desc);
        helper.tvRecordDate.setText(item.record_date);
        helper.tvExDate.setText(item.ex_date);
        helper.tvPaymentDate.setText(item.payment_date);
        // The divider is hidden for the last record's row and shown for every other row.
        List<DividendDetail> current=getData();
        if (!CollectionUtils2.isEmpty(current)){
            // Header rows come before the data, so the last record's adapter position is the last
            // data index plus the header count. For example, with 3 records and 1 header the index
            // is 3, and only the row at adapter position 3 hides its divider.
            int index=current.size()-1+getHeaderLayoutCount();
            helper.divider.setVisibility(helper.getAdapterPosition()==index?View.GONE:View.VISIBLE);
        }
    }

    /**
     * ButterKnife binds all five views in the constructor, before convert runs.
     */
    static class DividendViewHolder extends BaseViewHolder {
        @BindView(R2.id.tv_title_amount)
        TextView tvTitleAmount;
        @BindView(R2.id.tv_record_date)
        TextView tvRecordDate;
        @BindView(R2.id.tv_ex_date)
        TextView tvExDate;
        @BindView(R2.id.tv_payment_date)
        TextView tvPaymentDate;
        @BindView(R2.id.divider)
        View divider;

        public DividendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
