package contract;

import com.melritec.common.global.entity.AvailableWithdraw;
import com.melritec.common.mvp.BaseModel;
import com.melritec.common.mvp.BaseView;
import com.melritec.core.network.NetworkRequest;
import com.melritec.market.mvp.model.entity.FundDealInfo;
import com.melritec.market.mvp.model.entity.FundFinancing;
import com.melritec.market.mvp.model.entity.FundFinancingInterest;
import com.melritec.market.mvp.model.entity.FundOrderResult;
import com.melritec.market.mvp.model.entity.FundOrderValidate;

/**
 * The fund buy and sell page: the requests its presenter makes, and what the page shows.
 */
public interface FundOrderContract {

    interface Model extends BaseModel {
        NetworkRequest<String> estimateFundFee(String type, String symbol, String amount);

        NetworkRequest<FundOrderValidate> validateFundOrder(String channelId, String amount1, String amount2, String countryId,
                                                            String index, String currencyCode, String symbol, String byBuying);

        NetworkRequest<FundOrderResult> submitFundOrder(String channelId, String amount1, String amount2, String countryId,
                                                        String index, String currencyCode, String symbol, String bankCardId,
                                                        String financial, String bid, String targetBankCardId, String tradePwd,
                                                        boolean confirmed);

        NetworkRequest<FundDealInfo> getFundDealInfo(String settleCurrency);

        NetworkRequest<FundFinancing> getFundFinancing(String settleCurrency, String symbol);

        NetworkRequest<FundFinancingInterest> estimateFinancingInterest(String symbol, String settleCurrency);

        NetworkRequest<AvailableWithdraw> getAvailableWithdraw(String channelId, String symbol);
    }

    interface View extends BaseView {
        void showProgress();

        void dismissProgress();

        void onDealInfo(FundDealInfo fundDetailInfo);

        void onAvailableWithdraw(AvailableWithdraw availableWithdraw, boolean rebuildPage);

        void onFinancing(FundFinancing fundFinancing);

        void onFinancingInterest(FundFinancingInterest fundFinancingInterest, String remainingCash);

        /**
         * The risk levels of the user and of the fund do not match.
         */
        void showRiskTip(String message, int level, int eventType);

        /**
         * The user's risk evaluation has expired and must be redone at redoUrl.
         */
        void onRiskExpired(String redoUrl);

        /**
         * The pre-order notice check: on success status names the qualification asked for.
         */
        void onTradeCheckResult(boolean isSuccess, String message, String status);

        void onOrderValidated(FundOrderValidate fundOrderValidate, String market, String ucode, String amountStr, String currency,
                              String amount, String ratio, String account, boolean checkFinancing);

        /**
         * "1" buy, "2" sell.
         */
        String getDealType();

        boolean isDialogShowing();

        void showAccountDialog();

        void showAccountSelector(boolean isRegister);

        void onAccountUnavailable();

        /**
         * The user has no risk evaluation yet; it is done at the given address.
         */
        void showNotice(String evalAddress);
    }
}
