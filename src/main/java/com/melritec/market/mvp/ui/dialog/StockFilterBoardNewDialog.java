package com.melritec.market.mvp.ui.dialog;

import com.melritec.common.global.entity.FPageResult;
import com.melritec.core.network.NetworkRequest;
import com.melritec.market.R;
import com.melritec.market.api.MarketApi;
import com.melritec.market.mvp.model.entity.Industries;

/**
 * The screener's board picker: the server's boards, one row each; a tap reports the board and
 * closes the picker.
 */
public class StockFilterBoardNewDialog extends ChooseIndustryDialog {

    public interface OnBoardChosen {
        void onChosen(Industries industries);
    }

    private int boardId;
    private int boardType;
    private OnBoardChosen onBoardChosen;

    @Override
    public StockFilterBoardNewDialog setMarket(String market) {
        super.setMarket(market);
        return this;
    }

    public StockFilterBoardNewDialog setBoardId(int boardId) {
        this.boardId = boardId;
        return this;
    }

    public StockFilterBoardNewDialog setBoardType(int boardType) {
        this.boardType = boardType;
        return this;
    }

    public StockFilterBoardNewDialog setOnBoardChosen(OnBoardChosen onBoardChosen) {
        this.onBoardChosen = onBoardChosen;
        return this;
    }

    @Override
    protected int titleRes() {
        return R.string.market_board;
    }

    @Override
    protected NetworkRequest<FPageResult<Industries>> request() {
        return MarketApi.MarketApiRequests.getBoardList(null);
    }

    @Override
    protected void onPicked(Industries industries) {
        if (onBoardChosen != null) {
            onBoardChosen.onChosen(industries);
        }
    }
}
