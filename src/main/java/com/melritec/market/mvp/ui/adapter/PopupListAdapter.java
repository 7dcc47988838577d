package com.melritec.market.mvp.ui.adapter;

import android.view.Gravity;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.global.entity.PopupListItemBean;
import com.melritec.market.R;

import java.util.List;

/**
 * Rows of a popup choice list: each row shows its text with the given gravity, and the chosen row
 * (the item marked chosen, or the one set by setSelectedPosition) is selected.
 */
public class PopupListAdapter extends BaseQuickAdapter<PopupListItemBean, BaseViewHolder> {
    private final int gravity;
    private int selectedPosition = -1;

    public PopupListAdapter(int layoutResId, List<PopupListItemBean> data, int gravity) {
        super(layoutResId, data);
        this.gravity = gravity;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PopupListItemBean item) {
        boolean selected = selectedPosition >= 0 ? holder.getLayoutPosition() == selectedPosition : item.isChecked();
        holder.setText(R.id.tv_title, item.getDisplayStr());
        holder.<android.widget.TextView>getView(R.id.tv_title).setGravity(gravity | Gravity.CENTER_VERTICAL);
        holder.itemView.setSelected(selected);
        holder.getView(R.id.tv_title).setSelected(selected);
    }
}
