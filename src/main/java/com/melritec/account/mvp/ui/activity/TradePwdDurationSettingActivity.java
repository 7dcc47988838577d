/*
 * Lets the user pick how long the trade password stays valid, from options in tenant config with a
 * fallback of 1800, 7200 and 14400. initParams fills durationData, and initViews builds one
 * checkable row per option into cvs in the same order. onResume highlights the row that matches
 * the value stored in AccountManager. A tap highlights the row at once and sends the value to the
 * server. Only on success is the value stored locally and the trade token refreshed when trading
 * is available. A failure re-highlights from the stored value.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.TradeService;
import com.melritec.core.uitls.DateUtils;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import account.api.AccountApi;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 有效时长选择
 */
@Route(path = "/mine/account/pwd_duration_setting")
public class TradePwdDurationSettingActivity extends SettingBaseActivity {
    /**
     * cvs and durationData are parallel: index i in one is the row for option i in the other, so
     * both must keep the same order and length.
     */
    private List<CommonListItemView> cvs = new ArrayList<>();
    private List<String> durationData = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, TradePwdDurationSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_trade_pwd_duration;
    }

    @Override
    protected boolean needCheckTradeToken() {
        return true;
    }

    @Override
    protected void initParams() {
        String options = TenantConfigManager.getInstance().getUrlValue("trade_password_validity_option");
        // An empty or missing config value falls back to the default list.
        if (TextUtils.isEmpty(options)) {
            options = "1800,7200,14400";
        }
        String[] split = options.split(",");
        for (String s : split) {
            // Trimming lets an entry such as the second one in "1800, 7200" match the stored
            // duration string in syncSelectedDuration.
            durationData.add(s.trim());
        }
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_trade_pwd_duration);
        LinearLayout itemRoot = findViewById(R.id.item_root);
        for (int i = 0; i < durationData.size(); i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.account_activity_trade_pwd_duration_item, null, false);
            CommonListItemView itemDuration = item.findViewById(R.id.item_duration);
            itemDuration.setText(DateUtils.formatDuration(NumberUtils2.parseNumber(durationData.get(i)), getString(R.string.common_hour_number_plural), getString(R.string.common_minute_number_plural)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.account_common_list_item_height));
            // The index is copied to a final local so each click listener keeps its own row
            // position.
            final int index = i;
            cvs.add(itemDuration);
            itemRoot.addView(item, layoutParams);
            itemDuration.setOnClickListener(v -> {
                onDurationClicked(index, v);
            });
        }
        CommonListItemView.applyGroupStyle(null, true, DensityUtils.dp2px(8.0F), cvs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncSelectedDuration();
    }

    private void syncSelectedDuration() {
        // The stored int is turned into a string and looked up among the options. For example,
        // 7200 finds index 1 in the default list, while a value not in the list gives -1 and no
        // row changes.
        highlightDuration(durationData.indexOf(AccountManager.getTradePwdDuration() + ""));
    }

    @SensorsDataInstrumented
    private void onDurationClicked(final int index, View v) {
        // The row is checked before the request finishes, so a failure has to undo it.
        highlightDuration(index);
        saveDuration(durationData.get(index));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void saveDuration(final String value) {
        showProgress();
        AccountApi.service.updateSetting("trade_expires_in", value).bindLifecycle(this).enqueue(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String s) {
                // The local value changes only after the server accepts it, which is what lets
                // onReqFailed restore the previous highlight from AccountManager.
                AccountManager.setTradePwdDuration(Integer.parseInt(value));
                TradeService tradeService = AppRoutes.instance.openTradeService().navigate().getTarget();
                // Each branch ends in dismissProgress, including both token refresh outcomes,
                // which closes the progress shown at the start of saveDuration.
                if (tradeService != null) {
                    if (tradeService.isTradeAvailable()) {
                        tradeService.refreshTradeToken(new TradeService.TradeCheckCallback() {
                            @Override
                            public void onSuccess() {
                                dismissProgress();
                            }

                            @Override
                            public void onFail(String message) {
                                dismissProgress();
                            }
                        }, true);
                    } else {
                        dismissProgress();
                    }

                } else {
                    dismissProgress();
                }
            }

            @Override
            public void onReqFailed(int code, String error) {
                syncSelectedDuration();
                dismissProgress();
            }
        });
    }

    private void highlightDuration(final int index) {
        // Out-of-range indexes, such as -1 from an unmatched stored value, leave every row as it
        // was.
        if (index >= 0 && index < cvs.size()) {
            for (int j = 0; j < cvs.size(); j++) {
                cvs.get(j).getCheckBox().setChecked(j == index);
            }
        }
    }
}
