/*
 * Continues an order after the notice check that ValidateCallback starts when user_pi is 2 and the
 * fund risk check feature is on. On success it passes the validation result and the request values
 * kept in ValidateCallback to the view's onOrderValidated.
 */
package com.melritec.market.mvp.presenter;

import com.melritec.market.mvp.model.entity.FundOrderValidate;

import callback.RequestCallback;

class SubmitAfterEvalCallback implements RequestCallback<Boolean> {
    final ValidateCallback validateCallback;
    final FundOrderValidate orderValidate;

    SubmitAfterEvalCallback(ValidateCallback validateCallback, FundOrderValidate orderValidate) {
        this.validateCallback = validateCallback;
        this.orderValidate = orderValidate;
    }

    @Override
    public void onReqSuccess(Boolean ok) {
        // The Boolean is not read; being called is the signal to proceed.
        validateCallback.presenter.mView.onOrderValidated(orderValidate, validateCallback.investType,
                validateCallback.market, validateCallback.orderType,
                validateCallback.account, validateCallback.filedName,
                validateCallback.channel, validateCallback.filedValue,
                validateCallback.agreed);
    }
}
