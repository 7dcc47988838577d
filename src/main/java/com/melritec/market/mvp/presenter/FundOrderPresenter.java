/*
 * Drives a fund order screen. It fetches deal info, financing, withdrawable amounts, fee estimates
 * and interest estimates through the model and hands each result to the view; the methods that
 * show a progress indicator hide it again in their callbacks. It keeps the order being built
 * (agreement flag, channel, amount, interest figures), and each of the four order setters re-runs
 * isSubmittable and reports the result to the OrderCheckListener. An order check runs
 * validateOrder, then ValidateCallback, then checkForceNotice, then a SubmitAfter callback that
 * gives the validated order to the view, and submitOrder sends the final order. The account checks
 * read the trade details kept from the last deal-info response.
 */
package com.melritec.market.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.melritec.common.global.entity.AvailableWithdraw;
import com.melritec.common.global.entity.CapitalAccountItem;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.common.uiLib.dialog.BasicAccountItem;
import com.melritec.common.utils.ToastUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.CollectionUtils;
import com.melritec.core.uitls.NumberUtils;
import com.melritec.market.mvp.model.entity.FundDealInfo;
import com.melritec.market.mvp.model.entity.FundFinancing;
import com.melritec.market.mvp.model.entity.FundFinancingInterest;

import api.NoticeApi;

import callback.RequestCallback;

import contract.FundOrderContract;

import io.reactivex.annotations.Nullable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundOrderPresenter extends BasePresenter<FundOrderContract.Model, FundOrderContract.View>{

    /**
     * These keys are passed to onTradeCheckResult when a forced notice names one of them; any
     * other key is reported with an empty key.
     */
    public static final String PI_KEY = "pi";
    public static final String AI_KEY = "ai";
    public static final String INVEST_CONCENTRATION_KEY = "invest_concentration";
    /**
     * isSubmittable reads this order state. The setters change it, and a new deal-info response
     * also resets channel to empty.
     */
    private boolean agreed = false;
    private String channel = "";
    private String amount = "";
    private String interestAmount = "";
    private String interestRate = "";
    /**
     * Holds buy and sell support for each channel from the last deal-info response. It is null
     * until a response arrives, or when that response was null.
     */
    private List<FundDealInfo.TradeDetail> tradeDetails;
    /**
     * Caches fee estimates keyed by currency followed by channel code. It is cleared when new deal
     * info arrives because the key does not include the fund code.
     */
    private final HashMap<String, String> feeCache = new HashMap<>();
    /**
     * When this is non-empty, a buy order needs a chosen channel before it can be submitted.
     */
    private List<FundDealInfo.InfoItem> dividends;
    private OrderCheckListener checkListener;
    private FeeListener feeListener;

    public FundOrderPresenter(FundOrderContract.Model model) {
        super(model);
    }

    public String getAmount() {
        return amount;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }

    public void requestDealInfo(String fundCode) {
        // An empty code returns before any progress indicator is shown or any request is sent.
        if (TextUtils.isEmpty(fundCode)) {
            return;
        }
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getFundDealInfo(fundCode).bindLifecycle(getLifecycleOwner()).subscribe(new RequestCallback<FundDealInfo>() {
            @Override
            public void onReqSuccess(FundDealInfo result) {
                tradeDetails = result == null ? null : result.getTrade_details();
                dividends = result == null ? null : result.getDividend();
                // Resetting here means a channel chosen for a previous fund no longer counts
                // toward submission, and fees cached for it are dropped.
                channel = "";
                feeCache.clear();
                mView.dismissProgress();
                mView.onDealInfo(result);
                // If the current account supports this trade type, only trade confirmation is
                // checked. Otherwise, when the view has no account selected, a member with several accounts is
                // told the account is unsupported and any other member is offered an account switch.
                boolean isCurrentAccountSupported = isCurrentAccountSupported();
                if (isCurrentAccountSupported) {
                    // isLoggedIn tells the view itself when the account is not confirmed, so
                    // nothing more is needed here.
                    if (!isLoggedIn()) return;
                } else if (!mView.isDialogShowing()) {
                    AccountService service = AppRoutes.instance.openAccountService().service().get();
                    if (service.hasMultipleAccounts()) {
                        mView.showAccountDialog();
                        return;
                    }
                    // Only a member without several accounts reaches this line.
                    mView.showAccountSelector(true);
                }
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                LogUtils.log("getFundDealInfo", errorMsg);
                mView.dismissProgress();
            }
        });
    }


    public void requestFinancing(String fundCode, String fundName) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getFundFinancing(fundCode, fundName).bindLifecycle(getLifecycleOwner()).subscribe(new RequestCallback<FundFinancing>() {
            @Override
            public void onReqSuccess(FundFinancing result) {
                // Both callbacks check mView, so a response that arrives after the view is
                // detached is dropped.
                if (mView == null) return;
                mView.dismissProgress();
                mView.onFinancing(result);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                if (mView == null) return;
                mView.dismissProgress();
            }
        });
    }

    public void requestAvailableWithdraw(String fundCode, String fundName, boolean showFinancing) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getAvailableWithdraw(fundCode, fundName).bindLifecycle(getLifecycleOwner()).subscribe(new RequestCallback<AvailableWithdraw>() {
            @Override
            public void onReqSuccess(AvailableWithdraw result) {
                mView.dismissProgress();
                // showFinancing reaches the view unchanged, together with the result.
                mView.onAvailableWithdraw(result, showFinancing);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                LogUtils.log("getIPODetail", errorMsg);
                mView.dismissProgress();
            }
        });
    }

    public void setAgreed(Boolean agreed) {
        // agreed must not be null, because it is unboxed into the primitive field.
        this.agreed = agreed;
        if (checkListener != null) {
            checkListener.onCheck(isSubmittable());
        }
    }

    public void setAmount(String amount) {
        this.amount = amount;
        if (checkListener != null) {
            checkListener.onCheck(isSubmittable());
        }
    }

    public void setCheckListener(OrderCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public boolean isSubmittable() {
        // "1" is a buy order, "2" a sell order
        if ("1".equals(mView.getDealType())) {
            // A buy passes with agreement, a chosen channel (unless dividends is null or empty)
            // and an amount above zero. BigDecimal.compareTo returns 1 only when the value is
            // greater, so "0.00" fails and "0.01" passes.
            return agreed
                    && (CollectionUtils.isEmpty(dividends) || !TextUtils.isEmpty(channel))
                    && NumberUtils.toBigDecimal(amount).compareTo(BigDecimal.ZERO) == 1;
        }
        // A sell needs agreement and at least one of the interest amount or rate above zero; for
        // example, amount "0" with rate "0.05" passes. Every other case, including any other deal
        // type, falls through to false.
        if ("2".equals(mView.getDealType()) && agreed) {
            return NumberUtils.toBigDecimal(interestAmount).compareTo(BigDecimal.ZERO) == 1
                    || NumberUtils.toBigDecimal(interestRate).compareTo(BigDecimal.ZERO) == 1;
        }
        return false;
    }

    public void setChannelCode(String channel) {
        // Null is accepted here: isSubmittable treats it as empty, and getChannel returns it as an
        // empty string.
        this.channel = channel;
        if (checkListener != null) {
            checkListener.onCheck(isSubmittable());
        }
    }

    public void setFeeListener(FeeListener feeListener) {
        this.feeListener = feeListener;
    }

    public void requestFundFee(final LifecycleOwner owner, String fundCode, String currency, final String channelCode) {
        // The listener is read once, so the response goes to the listener that was set at call
        // time. With no listener set, no request is made.
        final FeeListener listener = feeListener;
        if (listener == null) {
            return;
        }
        // The key joins the two strings; for example, "HKD" and "A1" give "HKDA1".
        final String key = currency + channelCode;
        String fee = feeCache.get(key);
        // An empty cached fee counts as a miss, so a response without total_fee is requested again
        // on the next call.
        if (!TextUtils.isEmpty(fee)) {
            listener.onFeeResult(true, channelCode, fee);
            return;
        }
        // The request is bound to the owner passed in, not to the presenter's lifecycle owner.
        mModel.estimateFundFee(fundCode, currency, channelCode).bindLifecycle(owner).subscribe(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                JSONObject object = JsonUtils.parse(result);
                String json = object.optString("total_fee", "");
                feeCache.put(key, json);
                listener.onFeeResult(true, channelCode, json);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                // A failure is not cached, and content carries the error message instead of a fee.
                listener.onFeeResult(false, channelCode, errorMsg);
            }
        });
    }

    public HashSet<BasicAccountItem> getAvailableAccounts() {
        if (tradeDetails == null || tradeDetails.isEmpty()) {
            // With no deal info yet, the result is an empty set.
            return new HashSet<>(0);
        }
        AccountService service = AppRoutes.instance.openAccountService().service().get();
        HashSet<BasicAccountItem> items = new HashSet<>();
        List<CapitalAccountItem> capitalAccountList = service.getCapitalAccountList();
        String fundBuySellType = mView.getDealType();
        HashSet<String> userSupportChannels = new HashSet<>();
        for (FundDealInfo.TradeDetail detail : tradeDetails) {
            // Because && binds tighter than ||, this reads as (buy and supports buy) or (sell and
            // supports sell); any other deal type adds no channel.
            if ("1".equals(fundBuySellType) && detail.isSupport_buy()
                    || "2".equals(fundBuySellType) && detail.isSupport_sell()) {
                userSupportChannels.add(detail.getAccount_channel());
            }
        }
        // The result keeps the capital accounts whose channel is not in that set. For example, if
        // only channel A supports the trade and the member has accounts on A and B, only the B
        // account is returned.
        for (CapitalAccountItem item : capitalAccountList) {
            if (!userSupportChannels.contains(item.getAccount_channel())) {
                items.add(new BasicAccountItem(item.getAccount_channel(), item.getAaid()));
            }
        }
        return items;
    }

    public void validateOrder(final String fundCode, final String market, final String orderType,
                              final String account, final String recurringInvestmentCycle, final String recurringInvestmentDay,
                              final String amount, final boolean agreed) {
        if (mView != null) {
            mView.showProgress();
        }
        AccountService accountService = AppRoutes.instance.openAccountService().service().get();
        // The account channel from the account service is sent as the securities account id.
        String securitiesAccountId = accountService.getAccountChannel();
        // Only one of the cycle and the amount is used, the other one is sent empty
        final String balance = TextUtils.isEmpty(recurringInvestmentCycle) ? amount : "";
        // For example, cycle "" and amount "500" give balance "500" and channel "", while cycle
        // "M" and amount "" give balance "" and channel "M". When both are set, both come out
        // empty.
        final String channel = TextUtils.isEmpty(amount) ? recurringInvestmentCycle : "";
        // The raw amount, not balance, is sent for validation; balance goes only to the callback.
        mModel.validateFundOrder(fundCode, market, orderType, account, channel,
                recurringInvestmentDay, amount,
                securitiesAccountId)
                .bindLifecycle(getLifecycleOwner())
                .subscribe(new ValidateCallback(this, fundCode, market,
                        recurringInvestmentCycle,
                        balance,
                        orderType,
                        account,
                        recurringInvestmentDay,
                        agreed));
    }

    public void requestFinancingInterest(final String fundCode, final String amount) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.estimateFinancingInterest(fundCode, amount).bindLifecycle(getLifecycleOwner()).subscribe(new RequestCallback<FundFinancingInterest>() {
            @Override
            public void onReqSuccess(FundFinancingInterest result) {
                if (mView == null) return;
                mView.dismissProgress();
                // The requested amount is handed back to the view with the estimate.
                mView.onFinancingInterest(result, amount);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                if (mView == null) return;
                mView.dismissProgress();
            }
        });
    }

    /**
     * This method is package-private so ValidateCallback can call it. requestCallback is called
     * only to continue the submission, and never when the check fails.
     */
    void checkForceNotice(final String investType, final String market, final String filedName, final String filedValue, final RequestCallback<Boolean> requestCallback) {
        NoticeApi.INSTANCE.checkNotice(investType, market, filedName, filedValue)
                .bindLifecycle(getLifecycleOwner()).subscribe(new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String result) {
                // Progress is hidden here for every successful response, which covers callers that
                // did not hide it before the check.
                mView.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONArray throws when "list" is missing, which lands in the catch and
                    // continues as an empty list would. Only the first item is read.
                    JSONArray items = jsonObject.getJSONArray("list");
                    if (items != null && items.length() != 0) {
                        jsonObject = items.getJSONObject(0);
                        // A forced notice stops the submission: a known key is reported as true
                        // with that key, and any other key as false with an empty key. A
                        // non-forced notice is only shown as a toast.
                        if (jsonObject.optBoolean("is_force")) {
                            String content = jsonObject.optString("msg");
                            if (INVEST_CONCENTRATION_KEY.equals(jsonObject.optString("key"))) {
                                mView.onTradeCheckResult(true, content, INVEST_CONCENTRATION_KEY);
                            } else if (AI_KEY.equals(jsonObject.optString("key"))) {
                                mView.onTradeCheckResult(true, content, AI_KEY);
                            } else if (PI_KEY.equals(jsonObject.optString("key"))) {
                                mView.onTradeCheckResult(true, content, PI_KEY);
                            } else {
                                mView.onTradeCheckResult(false, content, "");
                            }
                            return;
                        }
                        ToastUtils.show(jsonObject.optString("msg"));
                        //非强制提示，继续提交数据
                        requestCallback.onReqSuccess(true);
                        return;
                    }
                } catch (JSONException e) {
                    // an unreadable response counts as no forced notice
                }
                //非强制提示，继续提交数据
                requestCallback.onReqSuccess(true);
            }

            @Override
            public void onReqFailed(int errorCode, String errorMsg) {
                mView.dismissProgress();
                // A failed check reports the error text and does not continue the submission.
                mView.onTradeCheckResult(false, errorMsg, "");
            }
        });
    }

    public void submitOrder(String fundCode, String market, String orderType,
                            String account, @Nullable String buySellType,
                            String dividendType, String dividendNo,
                            @Nullable String amount,
                            String channel, String balanceChannel, String remark, boolean isDcaSubmit,
                            RequestCallback callback) {
        AccountService accountService = AppRoutes.instance.openAccountService().service().get();
        // The securities account id comes from the same source as in validateOrder, and the result
        // goes straight to the caller's callback.
        String securitiesAccountId = accountService.getAccountChannel();
        mModel.submitFundOrder(fundCode, market, orderType, account,
                buySellType,
                dividendType, dividendNo,
                amount, channel, balanceChannel, remark,
                securitiesAccountId, isDcaSubmit).bindLifecycle(getLifecycleOwner())
                .subscribe(callback);
    }

    public boolean isLoggedIn() {
        AccountService service = AppRoutes.instance.openAccountService().service().get();
        // Checks trade confirmation on the account service; on failure it also tells the view, so
        // callers need not report it themselves.
        if (!service.isTradeConfirmed()) {
            if (mView != null) {
                mView.onAccountUnavailable();
            }
            return false;
        }
        return true;
    }

    public boolean isCurrentAccountSupported() {
        if (tradeDetails == null || tradeDetails.isEmpty()) return false;
        AccountService service = AppRoutes.instance.openAccountService().service().get();
        // The first capital account is taken as the current one; if there is none, the result is
        // false.
        CapitalAccountItem currentAccount = service.getFirstCapitalAccount();
        if (currentAccount == null) return false;
        String currentAccountChannel = currentAccount.getAccount_channel();
        // The first detail with a matching channel decides, for a buy or a sell. With any other
        // deal type the loop keeps going and ends in false.
        for (FundDealInfo.TradeDetail detail : tradeDetails) {
            if (detail != null && TextUtils.equals(detail.getAccount_channel(), currentAccountChannel)) {
                if ("1".equals(mView.getDealType())) {
                    return detail.isSupport_buy();
                } else if ("2".equals(mView.getDealType())) {
                    return detail.isSupport_sell();
                }
            }
        }
        return false;
    }

    /**
     * Trade confirmation is checked first, then account support. An unsupported account blocks
     * only a member with several accounts.
     */
    public boolean isAccountReady() {
        if (!isLoggedIn()) return false;
        AccountService service = AppRoutes.instance.openAccountService().service().get();
        if (!isCurrentAccountSupported() && service.hasMultipleAccounts()) {
            if (mView != null) {
                mView.showAccountDialog();
            }
            return false;
        }
        return true;
    }

    public void setInterest(String amount, String rate) {
        // Only the sell branch of isSubmittable reads these, and only whether they are above zero.
        this.interestAmount = amount;
        this.interestRate = rate;
        if (checkListener != null) {
            checkListener.onCheck(isSubmittable());
        }
    }

    public String getInterestAmount() {
        return interestAmount;
    }

    public String getInterestRate() {
        return interestRate;
    }

    /**
     * Receives the result of isSubmittable after each of the four order setters.
     */
    public interface OrderCheckListener {
        void onCheck(boolean submittable);
    }

    /**
     * success is true with the fee string, or false with the error message, and is always paired
     * with the channel code that was asked for.
     */
    public interface FeeListener {
        void onFeeResult(boolean success, String channelCode, String content);
    }
}
