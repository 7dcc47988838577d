/*
 * Turns the reply to the user-rules request sent by FundLevelInterceptor into UI. A single rule
 * either shows the pending dialog or opens the rule's form or result link through the router.
 * Replies holding any other number of rules change nothing on screen. A failed request shows its
 * error text as a short toast.
 */
package com.melritec.wealth.service;

import android.content.Context;
import android.text.TextUtils;

import com.melritec.android.mdmarket.export.entity.FundUserResult;
import com.melritec.android.mdmarket.export.entity.FundUserRule;
import com.melritec.common.global.constant.CommonConst;
import com.melritec.common.router.Router;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.wealth.R;

import callback.RequestCallback2;

class RiskTestCallback implements RequestCallback2<FundUserResult> {
    final FundLevelInterceptor interceptor;
    final Context context;

    RiskTestCallback(FundLevelInterceptor interceptor, Context context) {
        this.interceptor = interceptor;
        this.context = context;
    }

    @Override
    public void onReqSuccess(FundUserResult result) {
        // Only a rule list of exactly one entry is acted on, because a single rule type was
        // requested; zero or several entries are ignored.
        if (CollectionUtils2.size(result.getRules()) == 1) {
            FundUserRule rule = result.getRules().get(0);
            // A pending assessment shows the pending dialog and opens no link.
            if (rule.isPending()) {
                CommonDialog dialog = CommonDialog.newInstance("", context.getString(R.string.market_fund_risk_test_pending));
                dialog.setRightBtn(R.string.comm_affirm, v -> dialog.dismissAllowingStateLoss());
                dialog.show(context);
                return;
            }
            String link_url;
            // An untested or expired assessment opens the form link. Every other non-pending state
            // opens the result link.
            if (rule.isNotTested() || rule.isExpired()) {
                link_url = rule.getForm_link();
            } else {
                link_url = rule.getResult_link();
            }

            // An empty link opens nothing. A non-empty one is wrapped by LinkUrlBuilder.build
            // before Router.openUrl receives it.
            if (!TextUtils.isEmpty(link_url)) {
                Router.openUrl(CommonConst.LinkUrlBuilder.build(link_url), true);
            }
        }
    }

    @Override
    public void onReqFailed(int code, String err) {
        ToastUtils.showShort(err);
    }
}
