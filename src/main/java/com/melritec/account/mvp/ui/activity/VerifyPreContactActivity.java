/*
 * Lets the user pick phone or email as the contact for a second verification step, then asks
 * ContactVerifyPresenter to send a code to it. start() passes a numeric scene and a login flag.
 * initParams turns the scene number into a scene string and reads the contact list stored under
 * "login_tfa_data". Only phone (type 1) and email (type 2) entries are kept, and the first kept
 * one is selected. initViews gives the presenter the stored account, password and login flag and
 * draws the selected contact. The title-bar button toggles between the first two contacts. The
 * page finishes itself on a matching ActivityClearEvent.
 */
package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.model.entity.ContactVerifyBean;
import com.melritec.account.mvp.presenter.ContactVerifyPresenter;
import com.melritec.common.ExtraUtils;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.core.uitls.CollectionUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.button.RoundButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ActivityClearEvent;

/**
 * OTP 或 双因子验证前置：切换验证方式（邮箱或手机）
 */
public class VerifyPreContactActivity extends LoginRegisterBaseActivity<ContactVerifyPresenter> {

    @BindView(R2.id.btn_next)
    RoundButton btnNext;
    @BindView(R2.id.tv_contact)
    TextView tvContact;

    /**
     * Read from ExtraUtils in initParams; account and password are passed from it to the
     * presenter.
     */
    ContactVerifyBean.ContactVerifyList contactVerifyList;
    /**
     * Holds only entries of type 1 (phone) or 2 (email), kept in their original order.
     */
    private List<ContactVerifyBean> contactList = new ArrayList<>();
    private ContactVerifyBean selectedContact;
    /**
     * Scene string sent with the code request. It is derived from the numeric tfa scene in
     * initParams.
     */
    private String loginScene;
    /**
     * 是否是登录校验
     */
    private boolean isLoginVerify = true;

    /**
     * tfaScene is mapped in initParams: 1, 2, 4, 5 and 7 have their own scenes, and any other
     * value falls back to login_account.
     */
    public static void start(Context context, boolean loginStatus, int tfaScene) {
        Intent intent = new Intent(context, VerifyPreContactActivity.class);
        intent.putExtra("param_tfa_scene", tfaScene);
        intent.putExtra("login_status", loginStatus);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_verify_pre_contact;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // Only scenes 4 and 5 (the reset flows) clear this flag. That switches the subtitles
            // to their reset wording.
            isLoginVerify = true;
            int tfaScene = intent.getIntExtra("param_tfa_scene", 0);
            switch (tfaScene) {
                case 1:  //密码登录
                    loginScene = "login_pwd";
                    break;
                case 2:
                    loginScene = "login_email";
                    break;
                // 5 交易密码重置（忘记交易密码）
                case 5:
                    loginScene = "reset_trade_password";
                    isLoginVerify = false;
                    break;
                case 7:
                    loginScene = "login_security";
                    break;
                // 4 登录密码重置场景
                case 4:
                    loginScene = "reset_password";
                    isLoginVerify = false;
                    break;
                // A missing extra reads as 0 and lands here too.
                default:
                    loginScene = "login_account";
                    break;
            }

            contactVerifyList = ExtraUtils.getData("login_tfa_data", ContactVerifyBean.ContactVerifyList.class);
        }
        // With no usable data the page finishes. initViews still guards on selectedContact, since
        // it can run before the finish takes effect.
        if (contactVerifyList == null || CollectionUtils2.isEmpty(contactVerifyList.tfa_list)) {
            finish();
            return;
        }
        for (ContactVerifyBean contactVerifyBean : contactVerifyList.tfa_list) {
            if (1 == contactVerifyBean.type ||
                    2 == contactVerifyBean.type) {
                contactList.add(contactVerifyBean);
                // The first phone or email entry becomes the default selection. Later entries are
                // only collected.
                if (selectedContact != null) {
                    continue;
                }
                selectedContact = contactVerifyBean;
            }
        }
    }

    @Override
    protected void initViews() {
        EventBusHelper.register(this);
        // An empty filtered list (for example, only unknown types) leaves the page without
        // presenter setup or contact text.
        if (selectedContact == null || CollectionUtils2.isEmpty(contactList)) {
            return;
        }
        mPresenter.attachView(this, btnNext, "VerifyPreContactActivity");
        mPresenter.setAccount(contactVerifyList.account, contactVerifyList.password);
        mPresenter.setLogin(getIntent().getBooleanExtra("login_status", false));
        refreshContactView();
    }

    /**
     * 右上角切换按钮
     */
    private void setupSwitchButton() {
        // With a single contact there is nothing to switch to, so no listener is attached.
        if (CollectionUtils2.size(contactList) < 2) {
            return;
        }
        // The label names the other method: with the phone selected (type 1) it offers email,
        // otherwise phone.
        getTitleBar().getTitleBarRightBtn().setText(1 == selectedContact.type ?
                R.string.account_verify_email : R.string.account_verify_phone);
        getTitleBar().getTitleBarRightBtn().setOnClickListener(this::onSwitchContactClick);
    }

    /**
     * 根据已选择的contact项刷新表现
     */
    private void refreshContactView() {
        // Since every kept contact is type 1 or 2, exactly one of these two calls updates the
        // title, subtitle and contact text.
        showPhoneContact();
        showEmailContact();
        setupSwitchButton();
    }

    @SensorsDataInstrumented
    private void onSwitchContactClick(View view) {
        // Toggles between entries 0 and 1 only. With three or more contacts, the later ones are
        // never selected here.
        selectedContact = selectedContact == contactList.get(0) ? contactList.get(1) : contactList.get(0);
        refreshContactView();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showEmailContact() {
        if (2 != selectedContact.type) {
            return;
        }
        setTitle(R.string.account_verify_email);
        setSubtitle(R.string.account_login_verify_email);
        if (!isLoginVerify) {
            setSubtitle(R.string.account_reset_verify_email);
        }
        tvContact.setText(selectedContact.email.email);
    }

    private void showPhoneContact() {
        if (1 != selectedContact.type) {
            return;
        }
        setTitle(R.string.account_verify_phone);
        setSubtitle(R.string.account_login_verify_phone);
        if (!isLoginVerify) {
            setSubtitle(R.string.account_reset_verify_phone);
        }
        // For example, country_code "852" and mobile "12345678" become "+852 12345678". A code
        // already starting with "+" gets no second plus.
        String string = selectedContact.phone.country_code + " " + selectedContact.phone.mobile;
        if (!string.startsWith("+")) {
            string = "+" + string;
        }
        tvContact.setText(string);
    }

    @Override
    protected void onAccountItemLoaded(CapitalAccountItem accountItem) {
        // Only scene 5 (reset_trade_password) shows the org name and forwards the item to the base
        // class.
        if ("reset_trade_password".equals(loginScene) && accountItem != null) {
            setOrgName(accountItem.getOrgName());
            super.onAccountItemLoaded(accountItem);
        }
    }
    @Override
    public void setupComponent() {
        mPresenter = new ContactVerifyPresenter();
    }

    @Override
    public void showProgress() {
        btnNext.showLoading();
    }

    @Override
    public void dismissProgress() {
        btnNext.hideLoading();
    }

    @OnClick(R2.id.btn_next)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_next) {
            if (selectedContact == null) {
                return;
            }
            String temp = loginScene;
            // The reset_password scene is split by the chosen contact: an email contact sends
            // "reset_password_email" and a phone contact sends "reset_password_mobile". All other
            // scenes are sent unchanged.
            if ("reset_password".equals(loginScene)) {
                if (selectedContact.type == 1) {
                    temp = "reset_password_mobile";
                } else if (selectedContact.type == 2) {
                    temp = "reset_password_email";
                }
            }
            mPresenter.requestVerifyCode(selectedContact, temp);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ActivityClearEvent activityClearEvent) {
        if (activityClearEvent != null && activityClearEvent.activityClasses.contains(getClass())) {
            finish();
        }
    }
}
