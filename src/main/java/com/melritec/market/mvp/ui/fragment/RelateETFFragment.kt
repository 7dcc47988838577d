package com.melritec.market.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melritec.android.libui.widget.DataEmptyView
import com.melritec.common.base.FBaseFragment
import com.melritec.common.mvp.BasePresenter
import com.melritec.market.R

/**
 * The ETFs tab of a stock (the ETFs holding it): no list of them reaches the app, so the tab
 * shows its empty state.
 */
class RelateETFFragment : FBaseFragment<BasePresenter<*, *>>() {

    companion object {
        fun newInstance(counterId: String): RelateETFFragment = RelateETFFragment().apply {
            arguments = Bundle().apply { putString("counterId", counterId) }
        }
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        DataEmptyView(inflater.context).apply { setText(getString(R.string.common_no_data)) }
}
