/*
 * Provides the fund-order contract's model by returning network requests for fee estimates, order
 * validation and submission, deal info, financing, financing interest and available withdrawal.
 * Each method passes its arguments to a request factory. All but the last use MarketApi, and the
 * last uses ApiService. Two calls swap their two arguments on the way through, so the contract's
 * parameter order differs from the factory's there.
 */
package com.melritec.market.mvp.model;

import com.melritec.common.global.entity.AvailableWithdraw;
import com.melritec.common.mvp.BaseModel;
import com.melritec.core.network.NetworkRequest;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.FundDealInfo;
import com.melritec.market.mvp.model.entity.FundFinancing;
import com.melritec.market.mvp.model.entity.FundFinancingInterest;
import com.melritec.market.mvp.model.entity.FundOrderResult;
import com.melritec.market.mvp.model.entity.FundOrderValidate;

import app.api.ApiService;

import contract.FundOrderContract;

public class DealFundModel implements BaseModel, FundOrderContract.Model {

    @Override
    public NetworkRequest<String> estimateFundFee(String type,String symbol, String amount) {
        return MarketApi.MarketApiRequests.estimateFundFee(type,symbol, amount);
    }

    @Override
    public NetworkRequest<FundOrderValidate> validateFundOrder(String channelId, String amount1, String amount2, String countryId, String index, String currencyCode, String symbol, String byBuying) {
        // The contract method is validateFundOrder, but the factory it calls is checkFundOrder.
        // The arguments keep their order.
        return MarketApi.MarketApiRequests.checkFundOrder(channelId,amount1,amount2,countryId,index,currencyCode,symbol,byBuying);
    }

    @Override
    public NetworkRequest<FundOrderResult> submitFundOrder(String channelId, String amount1, String amount2, String countryId, String index, String currencyCode, String symbol, String bankCardId, String finacnial, String bid, String targetBankCardId, String tradePwd, boolean confirmed) {
        // All thirteen values, including the trade password and the confirmed flag, are forwarded
        // in the order received.
        return MarketApi.MarketApiRequests.createFundOrder(channelId,amount1,amount2,countryId,index,currencyCode,symbol,bankCardId,finacnial,bid,targetBankCardId,tradePwd,confirmed);
    }

    @Override
    public NetworkRequest<FundDealInfo> getFundDealInfo(String settleCurrency) {
        return MarketApi.MarketApiRequests.getFundDealInfo(settleCurrency);
    }

    @Override
    public NetworkRequest<FundFinancing> getFundFinancing(String settleCurrency, String symbol) {
        // The contract takes settleCurrency first, but the factory receives symbol first. Keep
        // this swap if either signature changes.
        return MarketApi.MarketApiRequests.getFundFinancing(symbol,settleCurrency);
    }

    @Override
    public NetworkRequest<FundFinancingInterest> estimateFinancingInterest(String symbol, String settleCurrency) {
        // Here the contract and the factory both take symbol first, unlike getFundFinancing.
        return MarketApi.MarketApiRequests.estimateFinancingInterest(symbol,settleCurrency);
    }

    @Override
    public NetworkRequest<AvailableWithdraw> getAvailableWithdraw(String channelId, String symbol) {
        // Goes through ApiService rather than MarketApi and reorders the arguments to symbol, then
        // channelId.
        return ApiService.INSTANCE.getAvailableWithdraw(symbol,channelId);
    }

}
