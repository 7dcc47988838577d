package com.melritec.market.generated.callback;

import pb.f_2;

import rb.e_2;

/**
 * Forwards each load-more event to the handler along with the index fixed at construction, so one
 * handler can tell its sources apart.
 */
public final class LoadMoreAdapter implements e_2 {
  final LoadMoreHandler handler;

  final int index;

  public LoadMoreAdapter(LoadMoreHandler handler, int index) {
    this.handler = handler;
    this.index = index;
  }

  @Override
  public void onLoadMore(f_2 refreshLayout) {
    handler._internalCallbackOnLoadMore(index, refreshLayout);
  }

  public interface LoadMoreHandler {
    void _internalCallbackOnLoadMore(int sourceId, f_2 refreshLayout);
  }
}
