/*
 * Shows two turnover share values in a dialog. newInstance stores them in the arguments bundle;
 * after the view is created, ButterKnife binds the text views and fillShareValues copies the
 * values in.
 */
package com.melritec.market.mvp.ui.widget.stockDetail.param;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.market.R;
import com.melritec.market.R2;

public class MarketTurnoverRatioDialog extends BaseDialog {
    /**
     * Keys shared by newInstance and fillShareValues; both sides must use the same constant for a
     * value to arrive.
     */
    private static final String KEY_CIRCLE_SHARE = "key_turnover_circlr_share";
    private static final String KEY_TOTAL_SHARE = "key_turnover_total_share";
    @BindView(R2.id.tv_turnover_circle_share)
    TextView tvTurnoverCircleShare;
    @BindView(R2.id.tv_turnover_total_share)
    TextView tvTurnoverTotalShare;

    public static MarketTurnoverRatioDialog newInstance(String circleShare, String totalShare) {
        MarketTurnoverRatioDialog stockTurnoverRatioDialog = new MarketTurnoverRatioDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CIRCLE_SHARE, circleShare);
        bundle.putString(KEY_TOTAL_SHARE, totalShare);
        stockTurnoverRatioDialog.setArguments(bundle);
        return stockTurnoverRatioDialog;
    }

    private void fillShareValues() {
        // Arguments are set only by newInstance; a key absent from the bundle yields null text.
        Bundle arguments = getArguments();
        tvTurnoverCircleShare.setText(arguments.getString(KEY_CIRCLE_SHARE));
        tvTurnoverTotalShare.setText(arguments.getString(KEY_TOTAL_SHARE));
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.market_dialog_turnover_ratio;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before fillShareValues, since the text views are null until bound.
        ButterKnife.bind(this, view);
        fillShareValues();
    }

    @Override
    protected void preInit() {
        setTitle(R.string.market_stock_turnover_ratio);
        setDismissRightBtn(R.string.common_i_know);
    }
}
