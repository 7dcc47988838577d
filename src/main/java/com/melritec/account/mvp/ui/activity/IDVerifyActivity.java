package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.common.base.SettingBaseActivity;

/** Proves the member's identity with the ID document (no screen of its own is in this tree: its plainest form, a titled page). */
@Route(path = "/account/idVerify")
public class IDVerifyActivity extends SettingBaseActivity {
    public static void start(Context context, String token, String account, int regionCode, String mode) {
        open(context, new Intent(context, IDVerifyActivity.class).putExtra("token", token)
                .putExtra("account", account).putExtra("region_code", regionCode).putExtra("mode", mode));
    }

    static void open(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_id_verify_title);
    }
}
