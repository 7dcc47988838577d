/*
 * Settings page for the wealth privacy switch, with one "open" and one "close" row. Both rows lead
 * to the same type-5 password check under REQUEST_CODE_OPEN. Closing first asks for confirmation
 * in a dialog. After a RESULT_OK return, the page reads the flag again from AccountManager,
 * redraws the rows and asks the account service to refresh the risk status. The page does not
 * change the flag itself.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(group = "account", path = "/wealth/privacy_setting")
public class WealthPrivacySettingActivity extends SettingBaseActivity {
    /**
     * Used for both opening and closing, so onActivityResult handles either outcome the same way.
     */
    public static final int REQUEST_CODE_OPEN = 0x65;
    @BindView(R2.id.item_open)
    CommonListItemView itemOpen;
    @BindView(R2.id.item_close)
    CommonListItemView itemClose;

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_wealth_privacy_setting);
        updateCheckState(AccountManager.isWealthPrivacyOn());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WealthPrivacySettingActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed password check leaves the rows as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_OPEN) {
                // The state is re-read rather than inferred from which row was tapped, because
                // both rows share one request code.
                updateCheckState(AccountManager.isWealthPrivacyOn());
                AccountService service =AppRoutes.instance.openAccountService().navigation().get();
                service.requestRiskStatus(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_wealth_privacy_setting;
    }

    @OnClick({R2.id.item_open, R2.id.item_close})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.item_open) {
            AppRoutes.instance.openCheckPasswordByType(5).navigationForResult(this, REQUEST_CODE_OPEN);
        } else if (id == R.id.item_close) {
            CommonDialog dialog = CommonDialog.newInstance(getString(R.string.account_check_trade_pwd_dialog_title), getString(R.string.account_check_trade_pwd_dialog_content));
            dialog.setRightBtn(R.string.common_confirm_modify, v -> {
                onConfirmCloseClick(dialog, v);
            });
            // Cancel only dismisses the dialog; no password check is started.
            dialog.setDismissLeftBtn(R.string.comm_cancel);
            dialog.show(this);
        }
    }

    @SensorsDataInstrumented
    private void onConfirmCloseClick(CommonDialog dialog, View view) {
        AppRoutes.instance.openCheckPasswordByType(5).navigationForResult(this, REQUEST_CODE_OPEN);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void updateCheckState(boolean isPrivacy) {
        // The active option is checked and disabled, so only the other row can be tapped. For
        // example, privacy on → "open" checked and disabled, "close" unchecked and enabled.
        if (isPrivacy) {
            itemClose.getCheckBox().setChecked(false);
            itemOpen.getCheckBox().setChecked(true);
            itemClose.setEnabled(true);
            itemOpen.setEnabled(false);
        } else {
            itemClose.getCheckBox().setChecked(true);
            itemOpen.getCheckBox().setChecked(false);
            itemClose.setEnabled(false);
            itemOpen.setEnabled(true);
        }
    }
}
