package com.melritec.wealth.mvp.model;

import com.melritec.core.network.NetworkRequest;
import com.melritec.wealth.mvp.contract.BankCardContract;
import com.melritec.wealth.mvp.model.entity.BankCards;

import wealth.api.WealthApi;

/**
 * The bank card requests of WealthApi.
 */
public class BankCardModel implements BankCardContract.Model {

    @Override
    public NetworkRequest<BankCards> getCards(int withdraw, String fromPage) {
        return WealthApi.api.getWithdrawCards(withdraw, fromPage);
    }

    @Override
    public NetworkRequest<String> deleteCard(String id, String bankCardIdentity) {
        return WealthApi.api.deleteWithdrawCard(id, bankCardIdentity);
    }
}
