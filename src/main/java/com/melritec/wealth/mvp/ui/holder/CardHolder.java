package com.melritec.wealth.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.wealth.R;

import global.longbridge.libpierui.button.RoundButton;

/**
 * The views of one bank card row (wealth_item_card.xml).
 */
public class CardHolder extends BaseViewHolder {
    public final TextView mTvName;
    public final TextView mTvNumber;
    public final TextView mTvStatus;
    public final RoundButton mRbDepositWitness;
    public final ConstraintLayout clTags;
    public final Flow flowLayout;
    public final ImageView mImageBankIcon;
    public final ImageView mImageBankIconBg;
    public final View mView_cover;
    public final View mBankBgLayout;

    public CardHolder(@NonNull View view) {
        super(view);
        mTvName = view.findViewById(R.id.tv_bank_name);
        mTvNumber = view.findViewById(R.id.tv_card_number);
        mTvStatus = view.findViewById(R.id.tv_card_status);
        mRbDepositWitness = view.findViewById(R.id.rb_deposit_witness);
        clTags = view.findViewById(R.id.cl_tags);
        flowLayout = view.findViewById(R.id.flow_tags);
        mImageBankIcon = view.findViewById(R.id.iv_bank_icon);
        mImageBankIconBg = view.findViewById(R.id.iv_bank_icon_bg);
        mView_cover = view.findViewById(R.id.view_cover);
        mBankBgLayout = view;
    }
}
