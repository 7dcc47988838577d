/*
 * Shows enterprise valuation figures as label and value cells. The label is chosen by the row's
 * index after the header rows, and the value is formatted by NumberUtils2. The value's colour
 * comes from the account service, based on whether the raw string is empty, "--" or negative. The
 * divider is shown on odd indices and hidden on even ones. Each holder gets a transparent
 * rounded-rectangle background with a thin border in the line colour, built once when the holder
 * is created.
 */
package com.melritec.market.mvp.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.market.R;
import com.melritec.market.R2;

import skin.support.content.res.SkinCompatResources;

public class EnterpriseAssetsAdapter extends BaseQuickAdapter<String, EnterpriseAssetsAdapter.ViewHolder> {
    /**
     * Gives the three value colours used in convert.
     */
    AccountService accountService;

    public EnterpriseAssetsAdapter() {
        super(R.layout.market_stock_enterprise_assets);
        accountService = AppRoutes.INSTANCE.openAccountService().build().navigation();
    }


    @Override
    protected void convert(@NonNull ViewHolder helper, String item) {
        // The label and divider follow the holder's row index in the data. An index above 3 sets
        // no label.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        switch (position) {
            case 0:
                helper.tvName.setText(getContext().getResources().getString(R.string.market_stock_industry_value));
                break;
            case 1:
                helper.tvName.setText(getContext().getResources().getString(R.string.market_stock_enterprises_all_value));
                break;
            case 2:
                helper.tvName.setText(getContext().getResources().getString(R.string.market_stock_enterprises_all_get));
                break;
            case 3:
                helper.tvName.setText(getContext().getResources().getString(R.string.market_stock_enterprises_all_profit));
                break;
        }
        // The displayed text is formatted, but the colour below is chosen from the raw item
        // string.
        helper.tvValue.setText(NumberUtils2.formatValue(item));
        // Even indices hide the divider and odd ones show it; for example, index 1 shows it and
        // index 2 hides it.
        int value = position % 2;
        // "--" is checked before the leading "-" test; otherwise "--" would take the negative
        // colour. For example, "-1.2" gets getTextColor and "3.4" gets getDefaultColor.
        if (TextUtils.isEmpty(item) || "--".equals(item)) {
            helper.tvValue.setTextColor(accountService.getAccentColor());
        }else if (item.startsWith("-")){
            helper.tvValue.setTextColor(accountService.getTextColor());
        }else {
            helper.tvValue.setTextColor(accountService.getDefaultColor());
        }
        if (value == 0) {
            helper.disView.setVisibility(View.GONE);
        } else {
            helper.disView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is a non-static inner class, so it can call the adapter's getContext() when it builds
     * the background.
     */
    class ViewHolder extends BaseViewHolder {
        @BindView(R2.id.tv_name)
        TextView tvName;
        @BindView(R2.id.tv_value)
        TextView tvValue;
        @BindView(R2.id.dis_view)
        View disView;
        @BindView(R2.id.ll_view)
        LinearLayout llView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The background is built once per holder, not on each bind, with a 0.6dp stroke in
            // the skin line colour.
            GradientDrawable gradientDrawable = createBackground(getContext());
            gradientDrawable.setStroke(DensityUtils.dp2px(0.6F), SkinCompatResources.getColor(getContext(), R.color.line_color));
            llView.setBackgroundDrawable(gradientDrawable);
        }

        /**
         * The shape is a transparent rectangle with 8dp corners; the stroke is added by the
         * caller.
         */
        private GradientDrawable createBackground(Context context) {
            GradientDrawable mBackground;
            mBackground = new GradientDrawable();
            mBackground.setShape(GradientDrawable.RECTANGLE);
            mBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            mBackground.setColor(ContextCompat.getColor(context, android.R.color.transparent));
            mBackground.setCornerRadius(DensityUtils.dp2px(8f));
            return mBackground;
        }
    }

}
