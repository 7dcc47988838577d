package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.AccountSettings;
import com.melritec.account.R;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.base.SettingBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * How long a sign-in stays valid before the login password is asked again, in hours: one row per
 * option, the saved one checked; picking one saves it as the member's "token_expire" setting.
 */
@Route(path = "/mine/account/login_pwd_duration_setting")
public class LoginPwdDurationSettingActivity extends SettingBaseActivity {
    private static final String[] OPTIONS = {"24", "168", "720"};
    private final List<CommonListItemView> rows = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginPwdDurationSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_account_setting;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_login_pwd_duration);
        LinearLayout root = findViewById(R.id.item_root);
        for (String hours : OPTIONS) {
            CommonListItemView row = new CommonListItemView(this);
            row.setText(getString(R.string.account_hours, hours));
            row.setOnClickListener(v -> select(hours));
            rows.add(row);
            root.addView(row);
        }
        highlight(String.valueOf(AccountManager.getLoginPasswordDuration()));
    }

    private void select(String hours) {
        AccountSettings.getInstance().putString("token_expire", hours);
        AccountTrackUtils.syncSetting("token_expire", hours);
        highlight(hours);
    }

    private void highlight(String hours) {
        for (int i = 0; i < OPTIONS.length; i++) {
            rows.get(i).setAccessoryType(TextUtils.equals(OPTIONS[i], hours) ? 3 : 0);
        }
    }
}
