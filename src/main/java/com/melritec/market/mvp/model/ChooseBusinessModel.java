/*
 * Provides the choose-business contract's data as MarketApi network requests for a counter id.
 * getBoardList maps to the board-list request, and getBusinessList maps to the industry-list
 * request.
 */
package com.melritec.market.mvp.model;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.common.mvp.BaseModel;
import com.melritec.core.network.NetworkRequest;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.Industries;

import contract.ChooseBusinessContract;

public class ChooseBusinessModel implements BaseModel, ChooseBusinessContract.Model {

    @Override
    public NetworkRequest<FPageResult<Industries>> getBoardList(String counterId) {
        return MarketApi.MarketApiRequests.getBoardList(counterId);
    }

    @Override
    public NetworkRequest<FPageResult<Industries>> getBusinessList(String counterId) {
        return MarketApi.MarketApiRequests.getIndustryList(counterId);
    }
}
