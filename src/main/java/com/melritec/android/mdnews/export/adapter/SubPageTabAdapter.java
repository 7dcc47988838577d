package com.melritec.android.mdnews.export.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.market.R;

import java.util.List;

/** A horizontal strip of sub-page tabs; the selected tab is drawn selected. */
public class SubPageTabAdapter<T extends SubPageTabAdapter.Tab> extends BaseQuickAdapter<T, BaseViewHolder> {

    /** An item the strip can show. */
    public interface Tab {
        String getTabTitle();
    }

    private int selectedPosition = -1;
    private int textSize;

    public SubPageTabAdapter(List<T> data) {
        super(R.layout.item_sub_page_tab, data);
    }

    public void setTextSize(int px) {
        textSize = px;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, T item) {
        TextView title = holder.getView(R.id.tv_tab_title);
        title.setText(item.getTabTitle());
        if (textSize > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        title.setSelected(holder.getBindingAdapterPosition() == selectedPosition);
    }
}
