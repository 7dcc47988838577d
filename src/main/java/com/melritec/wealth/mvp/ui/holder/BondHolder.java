package com.melritec.wealth.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.libui.scroll.SyncHorizontalScrollView;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.widget.WealthBlurNumberTextView;

/**
 * The views of one bond holding row (wealth_item_bond.xml): the name, and the value, income,
 * holding, close price and its date in a row that scrolls sideways.
 */
public class BondHolder extends BaseViewHolder {
    public final TextView mTvName;
    public final TextView mTvValue;
    public final WealthBlurNumberTextView mTvIncome;
    public final TextView mTvHolding;
    public final TextView mTvClosePrice;
    public final TextView mTvDate;
    public final SyncHorizontalScrollView mScrollView;

    public BondHolder(@NonNull View view) {
        super(view);
        mTvName = view.findViewById(R.id.tv_bond_name);
        mTvValue = view.findViewById(R.id.tv_bond_value);
        mTvIncome = view.findViewById(R.id.tv_bond_income);
        mTvHolding = view.findViewById(R.id.tv_bond_holding);
        mTvClosePrice = view.findViewById(R.id.tv_bond_close_price);
        mTvDate = view.findViewById(R.id.tv_bond_date);
        mScrollView = view.findViewById(R.id.sv_bond_columns);
    }
}
