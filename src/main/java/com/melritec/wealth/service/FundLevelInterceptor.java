/*
 * Handles the "/fortune/fund_level" route: it reports success to the listener at once, then, when
 * a live foreground activity exists, runs the login check on it. Once the check calls back, it
 * asks FundApi for the user's "risk_assessment" rule and hands the reply to a RiskTestCallback
 * built with this interceptor and the stored context.
 */
package com.melritec.wealth.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melritec.common.router.ResultRequester;
import com.melritec.common.utils.LoginChecker;

import appcontext.AppContextHolder;
import fundapi.FundApi;
import kotlin.Unit;

class FundLevelInterceptor implements ResultRequester {
    final WealthServiceImpl owner;
    final Context context;
    FundLevelInterceptor (WealthServiceImpl owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public String getRequestKey() {
        return "/fortune/fund_level";
    }

    @Override
    public void requestResult(@Nullable Bundle data, @NonNull ResultListener listener) {
        // Success is reported before any check, so the caller is answered even when the top
        // activity is missing or finishing and nothing else happens.
        listener.onResultSuccess("");
        Activity activity = AppContextHolder.getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LoginChecker loginChecker = LoginChecker.instance;
        loginChecker.checkLogin(activity, false, false, () -> fetchRiskRules(context));
    }

    private Unit fetchRiskRules(Context context) {
        FundApi.api.getUserRules(new String[]{"risk_assessment"})
                .enqueue(new RiskTestCallback(this, context));
        return null;
    }

}
