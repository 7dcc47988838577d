package com.melritec.account.mvp.ui.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melritec.account.R;

import global.longbridge.libpierui.adapter.drag.BaseTouchDragAdapter;

import java.util.List;

/** The markets of a watchlist region in their order: each row shows the market and a handle that starts its drag. */
public class FollowListSettingAdapter extends BaseTouchDragAdapter<String, BaseViewHolder> {

    public FollowListSettingAdapter(@Nullable List<String> data) {
        super(R.layout.account_item_follow_list_setting, data);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String market) {
        helper.setText(R.id.tv_name, market);
        helper.getView(R.id.iv_drag).setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && onDragFlagClickListener != null) {
                onDragFlagClickListener.onDragFlagClick(helper);
            }
            return false;
        });
    }
}
