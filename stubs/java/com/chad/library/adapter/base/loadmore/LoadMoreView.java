package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Stand-in: the older adapter library's load-more footer type (a layout id and the ids of its
 * loading, failed and no-more views), which the app's footers extend, built on the served
 * library's BaseLoadMoreView. An id of 0, and the "complete" state, map to a view that is not shown.
 */
public abstract class LoadMoreView extends BaseLoadMoreView {
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    @Override
    public View getRootView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return find(holder, getLoadingViewId());
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return find(holder, 0);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return find(holder, getLoadEndViewId());
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return find(holder, getLoadFailViewId());
    }

    private static View find(BaseViewHolder holder, int id) {
        View view = id == 0 ? null : holder.getViewOrNull(id);
        return view != null ? view : new View(holder.itemView.getContext());
    }
}
