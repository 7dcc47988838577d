package com.melritec.wealth.mvp.presenter;

import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.mvp.IDataCallback;
import com.melritec.wealth.mvp.contract.BankCardContract;
import com.melritec.wealth.mvp.model.entity.BankCards;

import callback.RequestCallback2;

/**
 * Loads the account's bank cards into the view and deletes one.
 */
public class BanCardPresenter extends BasePresenter<BankCardContract.Model, BankCardContract.View> {

    public BanCardPresenter(BankCardContract.Model model) {
        super(model);
    }

    /**
     * Shows the cards; a failed request shows none.
     */
    public void init(int withdraw, String fromPage) {
        mModel.getCards(withdraw, fromPage).bindLifecycle(getLifecycleOwner()).enqueue(new RequestCallback2<BankCards>() {
            @Override
            public void onReqSuccess(BankCards result) {
                if (mView != null) {
                    mView.showCardList(result);
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                if (mView != null) {
                    mView.showCardList(null);
                }
            }
        });
    }

    /**
     * The callback gets true once the server deleted the card, or the server's error.
     */
    public void deleteBankCard(String id, String bankCardIdentity, IDataCallback<Boolean> callback) {
        mModel.deleteCard(id, bankCardIdentity).bindLifecycle(getLifecycleOwner()).enqueue(new RequestCallback2<String>() {
            @Override
            public void onReqSuccess(String result) {
                callback.onData(true);
            }

            @Override
            public void onReqFailed(int code, String message) {
                callback.errorCallBack(code, message);
            }
        });
    }
}
