package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.common.base.SettingBaseActivity;

import event.ActivityClearEvent;
import eventbus.EventBusHelper;

/** The trade two-factor check's settings (no screen of its own is in this tree: its plainest form, a titled page). */
@Route(path = "/mine/account/second_verify_setting")
public class SecondVerifySettingActivity extends SettingBaseActivity {
    /** Opened when the check was switched: the phone and code pages of the switch close under it. */
    public static void start(Context context) {
        open(context, new Intent(context, SecondVerifySettingActivity.class));
        EventBusHelper.post(new ActivityClearEvent(VerificationCodeActivity.class, VerifyMyPhoneActivity.class));
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_verify_second);
    }
}
