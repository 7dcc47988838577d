package com.melritec.market.mvp.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.libui.recyclerview.decoration.GroupCodeDecoration;
import com.melritec.market.R;
import com.melritec.market.mvp.model.entity.Industries;

/**
 * The industry picker's rows: each industry's name; its index tag is the group the list's
 * header decoration shows it under.
 */
public class ChooseBusinessAdapter extends BaseQuickAdapter<Industries, BaseViewHolder>
        implements GroupCodeDecoration.GroupCodeProvider {

    public ChooseBusinessAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Industries item) {
        holder.setText(R.id.tv_business_name, item.getName());
    }

    @Override
    public String getGroupCode(int position) {
        Industries item = getItemOrNull(position);
        return item == null ? null : item.getIndexTag();
    }
}
