package com.melritec.wealth.mvp.contract;

import com.melritec.common.mvp.BaseModel;
import com.melritec.common.mvp.BaseView;
import com.melritec.core.network.NetworkRequest;
import com.melritec.wealth.mvp.model.entity.BankCards;

/**
 * The bank card screens: the model's requests and what the view shows.
 */
public interface BankCardContract {

    interface Model extends BaseModel {
        NetworkRequest<BankCards> getCards(int withdraw, String fromPage);

        NetworkRequest<String> deleteCard(String id, String bankCardIdentity);
    }

    interface View extends BaseView {
        void showCardList(BankCards cards);
    }
}
