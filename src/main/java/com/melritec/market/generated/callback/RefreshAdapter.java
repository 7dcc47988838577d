/*
 * Adapts the SmartRefresh refresh callback to a shared handler, passing the fixed index given at
 * construction so one handler can tell which of several listeners fired.
 */
package com.melritec.market.generated.callback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class RefreshAdapter implements OnRefreshListener {
  final RefreshHandler handler;

  final int index;

  public RefreshAdapter(RefreshHandler handler, int index) {
    this.handler = handler;
    this.index = index;
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    // The layout is forwarded unchanged, with index as the sourceId.
    handler._internalCallbackOnRefresh(index, refreshLayout);
  }

  public interface RefreshHandler {
    void _internalCallbackOnRefresh(int sourceId, RefreshLayout refreshLayout);
  }
}
