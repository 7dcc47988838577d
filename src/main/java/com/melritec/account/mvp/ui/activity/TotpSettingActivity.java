/*
 * Shows the TOTP settings screen with two entries. The close button asks the router's account
 * service to show its close-TOTP dialog, and the change-password row opens a web page with the
 * LBJsApi bridge. The class is registered on the event bus, so a successful, uncancelled
 * H5NotifyEvent posted while it is open finishes the screen.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.eventbus.BindEventBus;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.webview.LBJsApi;
import com.melritec.core.multilingual.LanguageUtils;

import global.longbridge.libpierui.button.RoundButton;

import listener.ViewClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.H5NotifyEvent;

@BindEventBus
public class TotpSettingActivity extends SettingBaseActivity {

    @BindView(R2.id.item_change_pwd)
    CommonListItemView itemChangePwd;
    @BindView(R2.id.btn_close)
    RoundButton btnClose;

    public static void start(Context context) {
        Intent starter = new Intent(context, TotpSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_totp_setting;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_totp_setting_title);
        // Languages flagged as long-text get title size 12, and all others get 18.
        getTitleBar().getTitleBarTitle().setTextSize(LanguageUtils.isLongTextLanguage() ? 12 : 18);
        btnClose.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The account service is fetched through the router on each click rather than kept
                // in a field.
                AccountService accountService = AppRoutes.instance.openAccountService().navigate().getTarget();
                accountService.showTotpCloseDialog(TotpSettingActivity.this);
            }
        });
        itemChangePwd.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The web page is opened with the LBJsApi class as its JS API, using the TOTP
                // change-password link from CommonConst.
                AppRoutes.instance.openWebViewWithApi(CommonConst.LinkUrlBuilder.TOTP_CHANGE_PWD
                        , LBJsApi.class).navigate();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5NotifyEvent(H5NotifyEvent event) {
        // Both conditions must hold. A failed result, or a successful one with cancel set, leaves
        // the screen open.
        if (event.isSuccess()&&!event.isCanceled()) {
           finish();
        }
    }
}
