/*
 * Runs the currency conversion flow and its related prompts. showTradeVerification hands a
 * ConvertTradeCallback to the trade service's verification, and that callback shows and hides
 * progress at each verification stage. Once verification succeeds, the callback submits the
 * conversion request bound to the activity. A successful response refreshes the wealth asset and
 * conversion data, reports success to the caller and opens the result page, sometimes after an
 * out-of-service-hours notice; failures report false with a message instead. The contact and
 * server error dialogs are independent helpers that each show a CommonDialog.
 */
package com.melritec.wealth.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melritec.android.mdmarket.export.util.DateTimeUtils;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.router.service.LongPortService;
import com.melritec.common.router.service.TradeService;
import com.melritec.common.uiLib.dialog.CommonDialog;
import com.melritec.common.utils.ComplaintNavigator;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.wealth.R;
import com.melritec.wealth.mvp.model.entity.CurrencyConvertBean;
import com.melritec.wealth.mvp.ui.activity.ConvertCurrencyResultActivity;
import com.melritec.wealth.service.WealthAssetService;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import wealth.api.WealthApi;

/**
 * 货币换汇相关 dialog 流程：
 * - 一次性交易验证（showTradeVerification）
 * - 货币换汇结果页跳转（launchConvertResult）
 * - 联系对话框（showContactDialog）
 * - 服务器错误对话框（showServerErrorDialog）
 */
public class CurrencyConvertDialogs {

    /**
     * Request code handed to the result-page launch in openConvertCurrencyResultActivity.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * Receives the outcome of one conversion attempt: true with an empty message on success, or
     * false with the verification or server message.
     */
    public interface ConvertResultCallback {
        void onConvertResult(boolean success, String errorMsg);
    }

    // 一次性交易验证
    public static void showTradeVerification(
            FBaseActivity activity,
            String currencyFrom,
            String currencyTo,
            String amount,
            String exchangeRate,
            boolean isExternalData,
            String externalDataJson,
            String externalDataLink,
            ConvertResultCallback callback) {

        // Only verification starts here; the conversion request itself is sent later, from the
        // callback's onSuccess, using the values captured in the callback.
        com.melritec.common.router.AppRoutes.instance.openTradeService().route().get().startVerification(
                activity.getSupportFragmentManager(),
                new ConvertTradeCallback(
                        activity, currencyFrom, currencyTo, amount, exchangeRate,
                        callback,
                        isExternalData, externalDataJson));
    }

    /**
     * 换汇提交用的交易校验回调。
     */
    static class ConvertTradeCallback implements TradeService.TradeCheckCallback {
        /**
         * Captured at construction so that onSuccess and the nested request callback can build the
         * request and the result page after verification finishes.
         */
        final FBaseActivity activity;
        final String currencyFrom;
        final String currencyTo;
        final String amount;
        final String exchangeRate;
        final ConvertResultCallback callback;
        final boolean isExternalData;
        final String externalDataJson;

        ConvertTradeCallback(FBaseActivity activity,
                             String currencyFrom, String currencyTo, String amount,
                             String exchangeRate, ConvertResultCallback callback,
                             boolean isExternalData, String externalDataJson) {
            this.activity = activity;
            this.currencyFrom = currencyFrom;
            this.currencyTo = currencyTo;
            this.amount = amount;
            this.exchangeRate = exchangeRate;
            this.callback = callback;
            this.isExternalData = isExternalData;
            this.externalDataJson = externalDataJson;
        }

        /**
         * Progress shows while checking, hides while the user enters a password, and shows again
         * after input until the request resolves, fails or is cancelled.
         */
        @Override
        public void onStartCheck() {
            activity.showProgress();
        }

        @Override
        public void onStartGetPwd() {
            activity.dismissProgress();
        }

        @Override
        public void onInputFinish() {
            activity.showProgress();
        }

        @Override
        public void onSuccess() {
            // The account channel is read when verification succeeds, not when it started, and is
            // sent as the last request argument.
            String accountStatus = com.melritec.common.router.AppRoutes.instance.openAccountService().route().get().getAccountChannel();

            // The call is bound to the activity's lifecycle before it is queued; the response goes
            // to ConvertRequestCallback.
            WealthApi.api.convertCurrency(
                            currencyFrom,
                            currencyTo,
                            amount,
                            exchangeRate,
                            accountStatus)
                    .bindLifecycle(activity)
                    .enqueue(new ConvertRequestCallback());
        }

        /**
         * Inner (non-static) class so it can read the enclosing ConvertTradeCallback's fields, as
         * the explicit ConvertTradeCallback.this below shows.
         */
        class ConvertRequestCallback implements callback.RequestCallback<CurrencyConvertBean> {

            @Override
            public void onReqSuccess(CurrencyConvertBean response) {
                // Asset and conversion data are refreshed before the callback check, so they
                // update even when the caller passed no callback.
                com.melritec.common.dataCenter.DataCenter.getInstance().get(WealthAssetService.class).refresh();
                com.melritec.common.dataCenter.DataCenter.getInstance().get(com.melritec.wealth.service.ConvertDataManager.class).onConverted(currencyTo);
                activity.dismissProgress();
                // The result page opens only when a caller callback exists; with a null callback
                // the success is only visible through the refreshed data.
                if (callback != null) {
                    callback.onConvertResult(true, "");
                    ConvertTradeCallback temp = ConvertTradeCallback.this;
                    launchConvertResult(temp.activity, temp.currencyFrom, temp.currencyTo, temp.isExternalData, temp.externalDataJson, response);
                }
            }

            @Override
            public void onReqFailed(int code, String msg) {
                activity.dismissProgress();
                if (callback != null) {
                    callback.onConvertResult(false, msg);
                }
            }
        }

        /**
         * Cancelling only hides progress; unlike onFail, the caller receives no result callback.
         */
        @Override
        public void onCancel() {
            activity.dismissProgress();
        }

        @Override
        public void onFail(String errorMsg) {
            activity.dismissProgress();
            if (callback != null) {
                callback.onConvertResult(false, errorMsg);
            }
        }
    }

    /**
     * Chooses between opening the result page directly and showing a notice first. deal_time is
     * read as seconds and multiplied by 1000 to get milliseconds, e.g. "120" becomes 120000; an
     * empty deal_time leaves outAt at 0.
     */
    private static void launchConvertResult(
            FBaseActivity activity,
            String currencyFrom,
            String currencyTo,
            boolean isExternalData,
            String externalDataJson,
            CurrencyConvertBean resultBean
    ) {
        long outAt = 0;
        if (!TextUtils.isEmpty(resultBean.getDeal_time())) {
            outAt = NumberUtils2.toLong(resultBean.getDeal_time()) * 1000;
        }

        // The notice appears only when the response says the service is not in service and a deal
        // time exists; it formats that time as yyyy.MM.dd HH:mm, and the result page opens only
        // after the user confirms.
        if (!resultBean.getIn_service() && 0 != outAt) {
            CommonDialog dialog = CommonDialog.createDialog(activity.getString(R.string.common_screen_shot_tips_title),
                    String.format(activity.getString(R.string.wealth_exchange_no_service_time_tip), DateTimeUtils.formatDateWithPattern(outAt,"cn","yyyy.MM.dd HH:mm",false)), false);
            // Copied to a final local because outAt is reassigned above, so the lambda cannot
            // capture it directly.
            long finalOutAt = outAt;
            dialog.setRightBtn(R.string.comm_confirm, v -> {
                openConvertCurrencyResultActivity(resultBean, finalOutAt,activity,  isExternalData,externalDataJson,currencyTo,currencyFrom,currencyTo);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            dialog.show(activity);
        } else {
            openConvertCurrencyResultActivity(resultBean, outAt,activity,  isExternalData,externalDataJson, currencyTo, currencyFrom, currencyTo);
        }
    }

    /**
     * Passes 0 for the two leading arguments and takes only outAt from resultBean. Both callers
     * pass currencyTo as the to argument and again as the last currency argument.
     */
    private static void openConvertCurrencyResultActivity(@NonNull CurrencyConvertBean resultBean, long outAt, FBaseActivity activity, boolean isExternalData, String externalDataJson ,String to, String from, String currencyTo) {
        ConvertCurrencyResultActivity.Companion.start(activity,
                0,
                0,
                outAt
                , isExternalData
                , externalDataJson,
                to,
                from,
                currencyTo
                , CurrencyConvertDialogs.REQUEST_CODE);
    }

    /**
     * The right button depends on whether the service reports an online client. With one, the
     * button opens the complaint screen before dismissing; without one, it only dismisses. Each
     * handler dismisses the dialog and then records the click with the analytics helper.
     */
    public static void showContactDialog(Context ctx) {
        CommonDialog dialog = CommonDialog.newInstance("", ctx.getString(R.string.wealth_currency_contact_title));
        dialog.setLeftBtn(com.melritec.common.R.string.comm_cancel, v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        LongPortService moduleService = com.melritec.common.router.AppRoutes.instance.openLongPortService().route().get();
        if (!moduleService.isOnlineClient()) {
            dialog.setRightBtn(R.string.common_i_know_2, v -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            dialog.setRightBtn(R.string.common_contract_service, v -> {
                ComplaintNavigator.openComplaint(ctx);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        dialog.show(ctx);
    }

    /**
     * A single-button notice; unlike showContactDialog, it offers no cancel button and no
     * follow-up action.
     */
    public static void showServerErrorDialog(Context ctx) {
        CommonDialog dialog = CommonDialog.newInstance("", ctx.getString(R.string.wealth_currency_server_error_title));
        dialog.setRightBtn(R.string.common_i_know, v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show(ctx);
    }
}
