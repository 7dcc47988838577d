/*
 * Reports the result of a follow started from a filtered stock row: a failure shows a generic
 * toast, and a change asks the view model to rebuild its list.
 */
package com.melritec.market.mvp.ui.fragment.market.viewmodel

import com.melritec.common.utils.ToastUtils
import com.melritec.market.R
import follow.FollowActionListener

class FollowResultCallback(private val model: MarketStockFilterViewModel) : FollowActionListener {

    override fun onFollowFailed() {
        ToastUtils.showToast(R.string.common_operation_failed)
    }

    override fun onFollowChanged(follow: Boolean) {
        model.requestBuildModelCallBack?.invoke()
    }
}
