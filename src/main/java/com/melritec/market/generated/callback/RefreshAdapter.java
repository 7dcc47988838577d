package com.melritec.market.generated.callback;

import pb.f_2;

import rb.g_2;

/**
 * Forwards each refresh event to the handler along with the index fixed at construction, so one
 * handler can tell its sources apart.
 */
public final class RefreshAdapter implements g_2 {
  final RefreshHandler handler;

  final int index;

  public RefreshAdapter(RefreshHandler handler, int index) {
    this.handler = handler;
    this.index = index;
  }

  @Override
  public void onRefresh(f_2 refreshLayout) {
    handler._internalCallbackOnRefresh(index, refreshLayout);
  }

  public interface RefreshHandler {
    void _internalCallbackOnRefresh(int sourceId, f_2 refreshLayout);
  }
}
