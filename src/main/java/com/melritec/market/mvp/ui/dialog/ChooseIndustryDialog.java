package com.melritec.market.mvp.ui.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.uiLib.dialog.BaseDialog;
import com.melritec.core.network.NetworkRequest;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.Industries;

import callback.RequestCallback;

/**
 * The screener's industry picker: the server's industries, one row each; a tap reports the
 * industry (type TYPE_INDUSTRY) and closes the picker.
 */
public class ChooseIndustryDialog extends BaseDialog {
    public static final int TYPE_INDUSTRY = 3;

    /** type is the level picked: TYPE_INDUSTRY for an industry. */
    public interface OnIndustryChosen {
        void onChosen(int type, Industries industries);
    }

    protected String market;
    private int industryType;
    private OnIndustryChosen onIndustryChosen;
    private LinearLayout rows;

    public ChooseIndustryDialog setIndustryType(int industryType) {
        this.industryType = industryType;
        return this;
    }

    public ChooseIndustryDialog setMarket(String market) {
        this.market = market;
        return this;
    }

    public ChooseIndustryDialog setOnIndustryChosen(OnIndustryChosen onIndustryChosen) {
        this.onIndustryChosen = onIndustryChosen;
        return this;
    }

    protected int titleRes() {
        return R.string.market_industry;
    }

    protected NetworkRequest<FPageResult<Industries>> request() {
        return MarketApi.MarketApiRequests.getIndustryList(null);
    }

    protected void onPicked(Industries industries) {
        if (onIndustryChosen != null) {
            onIndustryChosen.onChosen(TYPE_INDUSTRY, industries);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        setTitle(titleRes());
        ScrollView scroll = new ScrollView(inflater.getContext());
        rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        return scroll;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        request().bindLifecycle(this).enqueue(new RequestCallback<FPageResult<Industries>>() {
            @Override
            public void onReqSuccess(FPageResult<Industries> data) {
                if (data == null || data.getList() == null) {
                    return;
                }
                for (Industries item : data.getList()) {
                    TextView row = new TextView(rows.getContext());
                    row.setText(item.getName());
                    row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    row.setMinHeight(DensityUtils.dp(44));
                    row.setOnClickListener(v -> {
                        onPicked(item);
                        dismiss();
                    });
                    rows.addView(row);
                }
            }
        });
    }
}
