package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.common.base.SettingBaseActivity;

/** Theme (light, dark, follow the system) (no screen of its own is in this tree: its plainest form, a titled page). */
@Route(path = "/mine/account/skin_setting")
public class SkinSettingActivity extends SettingBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SkinSettingActivity.class));
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_skin_setting_title);
    }
}
