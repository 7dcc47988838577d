package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.melritec.account.R;
import com.melritec.common.base.SettingBaseActivity;

/** Quote settings (no screen of its own is in this tree: its plainest form, a titled page). */
public class MarketSettingActivity extends SettingBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MarketSettingActivity.class));
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_market_setting_title);
    }
}
