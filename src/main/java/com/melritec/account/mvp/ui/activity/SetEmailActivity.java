package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.common.base.SettingBaseActivity;

/** Sets or changes the member's email (no screen of its own is in this tree: its plainest form, a titled page). */
@Route(path = "/mine/account/set_email")
public class SetEmailActivity extends SettingBaseActivity {
    public static void start(Context context, String scene) {
        open(context, new Intent(context, SetEmailActivity.class).putExtra("scene", scene));
    }

    public static void start(Context context, String scene, String countryCode, String mobile) {
        open(context, new Intent(context, SetEmailActivity.class).putExtra("scene", scene)
                .putExtra("country_code", countryCode).putExtra("mobile", mobile));
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_set_email_title);
    }
}
