package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.base.SettingBaseActivity;
import com.melritec.common.router.AppRoutes;

/**
 * Account and security, in its plainest form: one row for each screen the account's settings
 * lead to (login password, trade password, two-factor check, signed-in devices).
 */
@Route(path = "/settings/account_safety")
public class AccountSettingActivity extends SettingBaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountSettingActivity.class);
        if (!(context instanceof android.app.Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_account_setting;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_security_setting);
        LinearLayout root = findViewById(R.id.item_root);
        addRow(root, R.string.account_login_password, () ->
                ARouter.getInstance().build("/account/checkPassword").withInt("type", 1).navigation(this));
        addRow(root, R.string.account_trade_password, () ->
                AppRoutes.INSTANCE.longPortService().get().launchAccountFlow(this, AppRoutes.INSTANCE.accountService().get()));
        addRow(root, R.string.account_two_factor, () ->
                ARouter.getInstance().build("/account/veriMyPhone").withString("type", "trade_auth_2fa").navigation(this));
        addRow(root, R.string.account_devices, () -> ARouter.getInstance().build("/mine/deviceList").navigation(this));
    }

    private void addRow(LinearLayout root, int title, Runnable action) {
        CommonListItemView item = new CommonListItemView(this);
        item.setText(getString(title));
        item.setAccessoryType(1);
        item.setOnClickListener(v -> action.run());
        root.addView(item);
    }
}
