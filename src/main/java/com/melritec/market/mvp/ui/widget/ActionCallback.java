/*
 * Handles the result of a follow or unfollow started from a stock row. On failure it shows the
 * tapped view again. On a change it refreshes the row's adapter and then shows the view again.
 */
package com.melritec.market.mvp.ui.widget;

import android.view.View;

import follow.FollowActionListener;

class ActionCallback implements FollowActionListener {
    final StockItemViewInNews owner;
    final View view;

    ActionCallback(StockItemViewInNews owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onFollowFailed() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFollowChanged(boolean followed) {
        StockItemViewInNews.getAdapter(owner).notifyDataSetChanged();
        view.setVisibility(View.VISIBLE);
    }
}
