/*
 * Handles the order validation response. With the tenant feature "fund_risk_test_check" on, it
 * routes on user_pi to a notice, a risk tip, an expiry prompt or the forced-notice check; with the
 * feature off, it always runs the forced-notice check. The final fields carry the validateOrder
 * arguments to checkForceNotice and, through the SubmitAfter callbacks, on to onOrderValidated.
 */
package com.melritec.market.mvp.presenter;

import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.uitls.LogUtils;
import com.melritec.market.mvp.model.entity.FundOrderValidate;

import callback.RequestCallback;

class ValidateCallback implements RequestCallback<FundOrderValidate> {

    final String investType;
    final String market;
    final String filedName;
    final String filedValue;
    final String orderType;
    final String account;
    final String channel;
    final boolean agreed;
    /**
     * Gives access to the view and to checkForceNotice.
     */
    final FundOrderPresenter presenter;


    ValidateCallback(FundOrderPresenter presenter, String investType, String market, String filedName, String filedValue, String orderType,
                     String account, String channel, boolean agreed) {
        this.presenter = presenter;
        this.investType = investType;
        this.market = market;
        this.filedName = filedName;
        this.filedValue = filedValue;
        this.orderType = orderType;
        this.account = account;
        this.channel = channel;
        this.agreed = agreed;
    }

    @Override
    public void onReqSuccess(FundOrderValidate orderValidate) {
        if (TenantConfigManager.getInstance().isFeatureEnabled("fund_risk_test_check")) {
            // Codes 0, 1 and 3 hide progress and stop at a view prompt that carries the evaluation
            // address; only code 2 continues. Other codes make no call.
            if (orderValidate.getUser_pi() == 0) {
                presenter.mView.dismissProgress();
                presenter.mView.showNotice(orderValidate.getEval_address());
            } else if (orderValidate.getUser_pi() == 1) {
                presenter.mView.dismissProgress();
                presenter.mView.showRiskTip(orderValidate.getEval_address(), orderValidate.getUser_risk_level(), orderValidate.getFund_risk_level());
            } else if (orderValidate.getUser_pi() == 3) {
                presenter.mView.dismissProgress();
                presenter.mView.onRiskExpired(orderValidate.getEval_address());
            } else if (orderValidate.getUser_pi() == 2) {
                // Progress stays up here; checkForceNotice hides it when its response arrives.
                presenter.checkForceNotice(investType, market, filedName, filedValue, new SubmitAfterEvalCallback(ValidateCallback.this, orderValidate));
            }
        } else {
            // With the feature off, no risk level is checked, and every validation goes on to the
            // notice check.
            presenter.mView.dismissProgress();
            presenter.checkForceNotice(investType, market, filedName, filedValue, new SubmitAfterRiskCallback(ValidateCallback.this, orderValidate));
        }
    }

    @Override
    public void onReqFailed(int errorCode, String errorMsg) {
        // A failed validation reports false with the error text and an empty key, the same way a
        // failed notice check does.
        presenter.mView.dismissProgress();
        LogUtils.log("fundValidateOrder", errorMsg);
        presenter.mView.onTradeCheckResult(false, errorMsg, "");
    }
}
