/*
 * Shows a phone-verification step whose title, subtitle, button label and complaint-link
 * visibility depend on the routed "type" scene, and hands that scene, the button and the phone
 * number to a TradeAuthPresenter. The number shown is masked and formatted; the full number is
 * what goes to the presenter. The next button either flips trade two-factor auth, requests an SMS
 * code directly, or runs the presenter's verify-and-continue flow, depending on the scene. It
 * registers on the event bus in initParams and unregisters in onDestroy, and finishes itself when
 * an ActivityClearEvent lists its class.
 */
package com.melritec.account.mvp.ui.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.presenter.TradeAuthPresenter;
import com.melritec.account.utils.PhoneMaskUtils;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.utils.PhoneFormatUtils;
import com.melritec.common.utils.ComplaintNavigator;
import com.melritec.common.utils.PhoneFormatUtils2;
import com.melritec.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.button.RoundButton;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

import contract.AccountVerifyContract;

import cipher.CodeCipher;

import event.ActivityClearEvent;

@Route(path = "/account/veriMyPhone")
public class VerifyMyPhoneActivity extends LoginRegisterBaseActivity<TradeAuthPresenter> implements AccountVerifyContract.View {
    @BindView(R2.id.btn_next)
    RoundButton btnNext;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.tv_complaint)
    TextView tvComplaint;
    /**
     * Scene key: it picks the texts in initViews, the action in onViewClicked and whether
     * onAccountItemLoaded acts. A value matched by no branch keeps the default texts but is still
     * passed to the presenter.
     */
    @Autowired(name = "type")
    protected String verifyType;

    /**
     * Passed unchanged to verifySmsAndNext for the default scenes.
     */
    @Autowired(name = "from_where")
    protected int fromWhere;

    @Autowired(name = "mobile")
    protected String mobile;

    @Autowired(name = "mobile_cipher")
    protected String mobileCipher;

    /**
     * Zero means no country code was routed in; showPhoneNumber then replaces it with the
     * account's country code.
     */
    @Autowired(name = "countryCode")
    protected int countryCode;


    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_verify_my_phone;
    }

    @Override
    protected void initParams() {
        EventBusHelper.register(this);
    }

    @Override
    protected void initViews() {
        initComplaintLink();
        // initComplaintLink runs first, so the GONE set by the account_change_mobile and totp
        // branches below wins over its visibility choice.
        if ("change_mobile".equals(verifyType)) {
            setTitle(R.string.account_reset_phone);
            setSubtitle(R.string.account_reset_phone_hint);
        } else if ("set_password".equals(verifyType)) {
            setTitle(R.string.account_set_password);
            setSubtitle(R.string.account_set_password_first_verify_phone);
        } else if ("set_trade_password".equals(verifyType)) {
            setTitle(R.string.account_set_transaction_password);
            setSubtitle(R.string.account_set_trade_password_first_verify_phone);
            configureRightButton();
        } else if ("reset_trade_password".equals(verifyType)) {
            setTitle(R.string.account_forget_trade_password);
            setSubtitle(R.string.account_reset_trade_password_first_verify_phone);
        } else if ("trade_auth_2fa".equals(verifyType)) {
            if (AccountManager.isTradeAuth2faOn()) {
                setTitle(R.string.account_verify_second_close);
                setSubtitle(R.string.account_verify_second_close_tip);
            } else {
                setTitle(R.string.account_verify_second_open);
                setSubtitle(R.string.account_verify_second_open_tip);
            }
        } else if ("change_email".equals(verifyType)) {
            setTitle(R.string.account_change_email);
            setSubtitle(R.string.account_change_email_first_verify_phone);
        } else if ("reset_password".equals(verifyType)) {
            setTitle(R.string.account_reset_password_2);
            setSubtitle(R.string.account_reset_password_first_verify_phone);
        } else if ("account_change_mobile".equals(verifyType)) {
            setTitle(R.string.account_reset_phone);
            setSubtitle(R.string.account_wealth_bind_phone_tip);
            // In this scene the button only sends a code (see onViewClicked), so its label says
            // so.
            btnNext.setText(R.string.common_send_code);
            tvComplaint.setVisibility(View.GONE);
        } else if ("totp".equals(verifyType)) {
            setTitle(R.string.account_verify_phone);
            setSubtitle(R.string.account_verify_phone_with_otp);
            tvComplaint.setVisibility(View.GONE);
        }
        // The scene is given to the presenter before the view is attached. showPhoneNumber runs
        // last, so setPhone reaches a presenter that already has both its scene and its view.
        mPresenter.setScene(verifyType);
        mPresenter.attachView(this, btnNext, "VerifyMyPhoneActivity");
        showPhoneNumber();
    }

    @Override
    public void setupComponent() {
        mPresenter = new TradeAuthPresenter();
    }

    /**
     * 右上角按钮
     */
    private void configureRightButton() {
        if (getTitleBar() != null && getTitleBar().getTitleBarTitle() != null) {
            getTitleBar().getTitleBarTitle().setVisibility(View.GONE);
        }
        if (TenantConfigManager.getInstance().isFeatureEnabled("trade_password_emailOTP")) {
            TextView titleBarRightBtn = getTitleBar().getTitleBarRightBtn();
            if (titleBarRightBtn != null) {
                if (AccountManager.getInstance().hasEmail()) {
                    titleBarRightBtn.setText(R.string.account_verify_with_email);
                    titleBarRightBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.common_color_new_brand));
                    titleBarRightBtn.setVisibility(View.VISIBLE);
                    titleBarRightBtn.setOnClickListener(this::onEmailVerifyClick);
                } else {
                    titleBarRightBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds "lost text + complaint text" with a clickable span covering only the complaint part.
     * For example, a 10-char prefix and a 4-char suffix give a span of [10, 14).
     */
    private void initComplaintLink() {
        String phoneLostText = getString(R.string.account_phone_number_has_been_lost);
        String complaint = getString(R.string.account_complaint_online);
        SpannableString useString = new SpannableString(phoneLostText + complaint);
        useString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                ComplaintNavigator.openComplaint(VerifyMyPhoneActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(SkinCompatResources.getColor(getContext(), R.color.link_text_color));
            }
        }, phoneLostText.length(), useString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan. Without it,
        // the complaint text would not respond.
        tvComplaint.setMovementMethod(LinkMovementMethod.getInstance());
        tvComplaint.setText(useString);
        // Checked once, here: without the online client the link stays hidden. Scenes
        // in initViews may hide it again regardless.
        LongPortService longPortService = AppRoutes.instance.openLongPortService().navigation().get();
        if (!longPortService.isOnlineClient()) {
            tvComplaint.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    private void onEmailVerifyClick(View view) {
        AppRoutes.instance.openVerifyEmail("set_trade_password_email", AccountManager.getEmail()).navigation();
        finishDelay();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showPhoneNumber() {
        // For example, a routed countryCode of 0 takes the account's code. Any non-zero value is
        // kept as given.
        if (countryCode == 0) {
            countryCode = AccountManager.getInstance().getCountryCode();
        }
        // A non-empty cipher extra overrides the plain mobile extra. It is decrypted before the
        // label is set, so the number shown is the one handed to the presenter.
        if (!TextUtils.isEmpty(mobileCipher)) {
            mobile = CodeCipher.decrypt(mobileCipher);
        }
        String string = AccountManager.getInstance().getPhone();
        // The masked display uses the mobile extra when given, else the account phone.
        string = PhoneMaskUtils.mask(TextUtils.isEmpty(mobile) ? string : mobile);
        String countryCodeStr = countryCode + "";
        string = PhoneFormatUtils2.formatByCountry(string, countryCodeStr);
        tvPhone.setText(PhoneFormatUtils.withCountryCode(countryCode, string));
        // Falls back to the account mobile when neither extra yields a number. This full value,
        // not the masked one displayed, is what the SMS requests use.
        if (TextUtils.isEmpty(mobile)) {
            mobile = AccountManager.getInstance().getMobile();
        }
        mPresenter.setPhone(countryCode, mobile);
    }

    @OnClick(R2.id.btn_next)
    public void onViewClicked(View view) {
        // The trade_auth_2fa scene requests the opposite of the stored flag: on → request false
        // (close), off → request true (open). account_change_mobile and totp only request an SMS
        // code. Every other scene goes through verifySmsAndNext.
        if (view.getId() == R.id.btn_next) {
            if ("trade_auth_2fa".equals(verifyType)) {
                mPresenter.requestTradeAuth(!AccountManager.isTradeAuth2faOn());
            } else if ("account_change_mobile".equals(verifyType)) {
                mPresenter.requestSmsCode(countryCode, mobile);
            } else if ("totp".equals(verifyType)) {
                mPresenter.requestSmsCode(countryCode, mobile);
            } else {
                mPresenter.verifySmsAndNext(this, mobile, fromWhere);
            }
        }
    }

    @Override
    public void onTradeAuthResult(boolean verified) {
        if (verified) {
            ToastUtils.show(R.string.account_open_success);
        } else {
            ToastUtils.show(R.string.account_close_success);
        }
        AccountManager.setTradeAuth2faOn(verified);
        SecondVerifySettingActivity.start(this);
    }

    @Override
    public void showProgress() {
        // The loading state is shown on the next button itself.
        btnNext.showLoading();
    }

    @Override
    public void dismissProgress() {
        btnNext.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReadEvent(ActivityClearEvent activityClearEvent) {
        if (activityClearEvent != null && activityClearEvent.activityClasses.contains(getClass())) {
            finish();
        }
    }

    @Override
    protected void onAccountItemLoaded(CapitalAccountItem accountItem) {
        Set<String> scenes = new HashSet<>();
        scenes.add("set_trade_password");
        scenes.add("trade_auth_2fa");
        scenes.add("trade_auth_2fa_pwd");
        scenes.add("reset_trade_password_forget");
        scenes.add("reset_trade_password");
        scenes.add("account_change_mobile");
        scenes.add("totp");
        if (scenes.contains(verifyType) && accountItem != null) {
            setOrgName(accountItem.getOrgName());
            super.onAccountItemLoaded(accountItem);
        }
    }
}
