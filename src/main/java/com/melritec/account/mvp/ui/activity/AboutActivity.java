package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.common.base.SettingBaseActivity;

/** About the app: its version (no screen of its own is in this tree: its plainest form, a titled page). */
@Route(path = "/settings/about")
public class AboutActivity extends SettingBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_about_title);
    }
}
