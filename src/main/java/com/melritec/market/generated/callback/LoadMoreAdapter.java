/*
 * Adapts the SmartRefresh load-more callback to a shared handler, passing the fixed index given at
 * construction so one handler can tell which of several listeners fired.
 */
package com.melritec.market.generated.callback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class LoadMoreAdapter implements OnLoadMoreListener {
  final LoadMoreHandler handler;

  final int index;

  public LoadMoreAdapter(LoadMoreHandler handler, int index) {
    this.handler = handler;
    this.index = index;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // The layout is forwarded unchanged, with index as the sourceId.
    handler._internalCallbackOnLoadMore(index, refreshLayout);
  }

  public interface LoadMoreHandler {
    void _internalCallbackOnLoadMore(int sourceId, RefreshLayout refreshLayout);
  }
}
