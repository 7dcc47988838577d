/*
 * Handles the result of the hot-concept request started by MarketHotConceptView. It clears the
 * view's loading flag on both outcomes. On a successful result with items, it copies the items
 * into the view and starts the quote and scroll refresh.
 */
package com.melritec.market.mvp.ui.widget.market;

import android.view.View;

import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.market.mvp.model.entity.re.ReConceptBoard;

import callback.RequestCallback2;

class ConceptLoadCallback implements RequestCallback2<ReConceptBoard> {
    final MarketHotConceptView view;

    ConceptLoadCallback(MarketHotConceptView view) {
        this.view = view;
    }

    @Override
    public void onReqSuccess(boolean fromCache, ReConceptBoard data) {
        view.setLoading(false);
        if (data == null) return;
        if (view.getLoadResultListener() != null)
            view.getLoadResultListener().onDataLoaded(data);
        // An empty item list hides the whole view, after the result listener has already been
        // told.
        if (CollectionUtils2.isEmpty(data.items)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.getConceptBoards().clear();
        view.getConceptBoards().addAll(data.items);
        view.getHotPlateAdapter().notifyDataSetChanged();
        // Ids must be collected before requestQuote, because that call reads the set they fill.
        view.collectAllCounterIds();
        view.requestQuote();
        view.restoreScrollPosition();
    }

    @Override
    public void onReqFailed(int code, String message) {
        view.setLoading(false);
    }
}
