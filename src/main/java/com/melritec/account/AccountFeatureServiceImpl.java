package com.melritec.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.geetest.GeetestHelper;
import com.melritec.android.mdaccount.export.router.AccountFeatureService;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import verify.GeeCheckCallback;
import verify.KnowCheckCallback;

/**
 * The account area's captcha checks for other modules (the trade unlock's two-factor step). The
 * captcha runs through GeetestHelper, the captcha SDK's stand-in, which passes with a fresh ticket.
 */
@Route(path = "/account/feature/service")
public class AccountFeatureServiceImpl implements AccountFeatureService {
    private final GeetestHelper verifyHelper = new GeetestHelper();

    @Override
    public void init(Context context) {
    }

    /** No market offers a default setting for history orders here. */
    @Override
    public List<String> getSupportTraderHistoryOrderDefaultSettingMarketList() {
        return Collections.emptyList();
    }

    @Override
    public void geeCheck(Activity activity, View view, String mobile, String smsSource, String countryCode, GeeCheckCallback testCallback) {
        verifyHelper.startVerify(smsSource, new KnowCheckCallback() {
            @Override
            public void onFailed(String code, String errMessage, boolean needErrorMsg) {
                testCallback.onCancel(null, errMessage, false);
            }

            @Override
            public void onSuccess(String ticket) {
                testCallback.onResult(ticket, UUID.randomUUID().toString(), UUID.randomUUID().toString());
            }
        }, null);
    }

    @Override
    public void deepKnowCheck(Activity activity, View view, String mobile, String smsSource, LifecycleOwner lifecycleOwner, KnowCheckCallback checkCallback) {
        verifyHelper.startVerify(smsSource, checkCallback, null);
    }
}
