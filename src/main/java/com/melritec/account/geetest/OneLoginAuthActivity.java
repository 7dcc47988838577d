package com.melritec.account.geetest;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;

/**
 * Stand-in for the carrier one-key SDK's sign-in page (the SDK is not in this build): the app's
 * own layout of the page's configuration, over it the carrier's part: the masked number that the
 * carrier offers, the one-key button and the box that agrees to the terms. The button tells the
 * listener, and with the box ticked hands it the carrier's token (GeetestHelper.token); Back
 * cancels. GeetestHelper.quitLoginPage closes it.
 */
public class OneLoginAuthActivity extends Activity {
    static AuthRegisterXmlConfig config;
    static GeetestListener listener;
    static OneLoginAuthActivity shown;

    /** The agreement box, under the name that the SDK's page gives it (the welcome page reads it). */
    private CheckBox mProtocolSelectCB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = this;
        float dp = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFFFFFFFF);
        View custom = LayoutInflater.from(this).inflate(config.getLayoutId(), root, false);
        root.addView(custom);

        LinearLayout carrier = new LinearLayout(this);
        carrier.setOrientation(LinearLayout.VERTICAL);
        carrier.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView number = new TextView(this);
        String mobile = GeetestHelper.carrierMobile();
        number.setText(mobile.length() > 7 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        number.setTextSize(24);
        number.setGravity(Gravity.CENTER_HORIZONTAL);
        number.setTextColor(0xFF222222);
        Button login = new Button(this);
        login.setText("One-key sign-in");
        mProtocolSelectCB = new CheckBox(this);
        mProtocolSelectCB.setText("I agree to the carrier's terms of service");
        mProtocolSelectCB.setTextColor(0xFF555555);
        carrier.addView(number);
        carrier.addView(login, new LinearLayout.LayoutParams((int) (280 * dp), LinearLayout.LayoutParams.WRAP_CONTENT));
        carrier.addView(mProtocolSelectCB);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (200 * dp);
        root.addView(carrier, params);
        setContentView(root);

        config.getDelegate().onViewCreated(custom);
        mProtocolSelectCB.setOnCheckedChangeListener((box, checked) -> listener.onProtocolCheckChanged());
        login.setOnClickListener(v -> {
            listener.onLoginClick();
            if (mProtocolSelectCB.isChecked()) {
                listener.onSuccess(GeetestHelper.token());
            }
        });
        listener.onAuthPageShown(this);
    }

    @Override
    public void onBackPressed() {
        listener.onUserCancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shown == this) {
            shown = null;
        }
    }
}
