/*
 * Handles the rank section's first-level tab clicks and its "more" button. Selecting a tab stores
 * the new index in the shared helper, resets the second-level index, sends a click track event
 * with the current first tag key and invalidates the view model. The more button sends its own
 * track event, then opens the detail screen with the current market and selection, using 0 for
 * either index when there is no helper.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import com.melritec.common.utils.track.ITrackCallback
import com.melritec.common.utils.track.TrackUtils2
import com.melritec.market.mvp.ui.fragment.market.MarketRankDetailActivity
import com.melritec.market.mvp.ui.fragment.market.poxy.MarketRankPoxy

internal class MarketRankTabListener(private val helper: MarketRankViewModel.MarketRankHelper?,private val model: MarketRankViewModel): MarketRankPoxy.OnMoreClickListener {
  /**
   * 一级tab切换调度
   */
  override fun onFirstTabSelected(index: Int) {
    helper?.selectedFirstIndex = index
    // Resetting to 0 makes the new first tag start at its first second-level category, so
    // loadTabItems' range check passes for the new tag.
    helper?.selectedSecIndex = 0
    TrackUtils2.trackClick(model.getTrackKey(),
        "tab-${model.getFirstTagKey(helper)}",FirstTabTrackCallback())
    model.invalidate()
  }

  /**
   * 更多按钮调度
   */
  override fun onMoreClicked() {
    TrackUtils2.trackClick(model.getTrackKey(),
        "tab-${model.getFirstTagKey(helper)}-more",MoreTabTrackCallback())
    MarketRankDetailActivity.start(model.mConfig?.getContext(),model.getCurrentMarket(),helper?.selectedFirstIndex ?: 0,helper?.selectedSecIndex ?: 0)
  }

  /**
   * No-op callback passed to trackClick for tab-switch events.
   */
  private class FirstTabTrackCallback() : ITrackCallback {
    override fun onTrackCallback(description: String?) {

    }
  }

  private class MoreTabTrackCallback() : ITrackCallback {
    override fun onTrackCallback(description: String?) {

    }
  }
}
