package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.android.mdaccount.export.utils.SettingInfo;
import com.melritec.common.base.SettingBaseActivity;

import butterknife.BindView;
import butterknife.OnClick;
import callback.RequestCallback;
import color.UpDownColorEvent;
import eventbus.EventBusHelper;

/**
 * Quote settings: the rise and fall colours (stock_color_preference). A choice is saved on the account first;
 * then it is kept and the pages that show quote colours redraw. A failed save takes the choice back.
 */
public class MarketSettingActivity extends SettingBaseActivity {
    @BindView(R2.id.item_red_up)
    CommonListItemView itemRedUp;
    @BindView(R2.id.item_green_up)
    CommonListItemView itemGreenUp;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MarketSettingActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.account_activity_market_setting;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_market_setting_title);
        setRedUpCheck(!AccountManager.getInstance().isGreenRise());
    }

    private void setRedUpCheck(boolean redUp) {
        itemRedUp.getCheckBox().setChecked(redUp);
        itemGreenUp.getCheckBox().setChecked(!redUp);
    }

    @OnClick({R2.id.item_red_up, R2.id.item_green_up})
    public void onColorClicked(View view) {
        boolean redUp = view.getId() == R.id.item_red_up;
        String value = redUp ? SettingInfo.StockColorPreference.RED_UP : SettingInfo.StockColorPreference.GREEN_UP;
        setRedUpCheck(redUp);
        AccountTrackUtils.updateSetting(SettingInfo.PreferenceKey.stock_color_preference, value, new RequestCallback<Object>() {
            @Override
            public void onReqFailed(int code, String msg) {
                setRedUpCheck(!AccountManager.getInstance().isGreenRise());
            }

            @Override
            public void onReqSuccess(Object response) {
                AccountManager.setStockColorPreference(value);
                EventBusHelper.post(new UpDownColorEvent());
            }
        });
    }
}
