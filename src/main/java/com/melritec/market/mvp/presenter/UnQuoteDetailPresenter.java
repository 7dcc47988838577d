package com.melritec.market.mvp.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.melritec.market.api.MarketApi2;
import com.melritec.market.mvvm.entity.QuoteTag;
import com.melritec.market.mvvm.entity.UnQuoteDetail;
import com.melritec.market.mvvm.viewmodel.NoQuoteViewModel;

import java.util.List;

import callback.RequestCallback;
import quote.detail.QuoteListener;
import quote.detail.StockDetailView;

/**
 * The stock detail page's presenter for a counter without quotes (an unlisted company): its
 * detail comes from the unquoted-detail API and nothing is pushed. Its tags go to the page's NoQuoteViewModel,
 * where the related-stocks tab (RelatedStockNotIPOFragment) reads them by counter id.
 */
public class UnQuoteDetailPresenter extends StockDetailPresenter {

    private UnQuoteDetail unQuoteDetail;

    public UnQuoteDetailPresenter(String counterId, StockDetailView view, QuoteListener listener) {
        super(counterId, view, listener);
    }

    @Override
    public void loadDetail(boolean refresh) {
        final String requested = counterId;
        MarketApi2.INSTANCE.getUnquotedDetail(requested).enqueue(new RequestCallback<UnQuoteDetail>() {
            @Override
            public void onReqSuccess(UnQuoteDetail detail) {
                if (!TextUtils.equals(requested, counterId)) {
                    return;
                }
                boolean first = unQuoteDetail == null;
                unQuoteDetail = detail;
                if (view instanceof ViewModelStoreOwner && detail != null) {
                    NoQuoteViewModel model = new ViewModelProvider((ViewModelStoreOwner) view).get(NoQuoteViewModel.class);
                    MutableLiveData<List<QuoteTag>> tags = model.getTagsMap().get(requested);
                    if (tags == null) model.getTagsMap().put(requested, tags = new MutableLiveData<>());
                    tags.setValue(detail.tags);
                }
                if (first || refresh) {
                    if (host() != null) {
                        host().onCounterLoaded(refresh, getTpl(), false, false);
                    }
                }
            }

            @Override
            public void onReqFailed(int code, String message) {
                if (TextUtils.equals(requested, counterId)) {
                    if (host() != null) {
                        host().onErrorCode(code);
                    }
                }
            }
        });
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public UnQuoteDetail getUnQuoteDetail() {
        return unQuoteDetail;
    }
}
