package com.melritec.market.mvp.ui.utils

import android.content.Context
import android.content.MutableContextWrapper
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.melritec.market.R
import com.melritec.market.mvp.ui.fragment.TransactionListView

object TransactionListPreloader {
    private var cachedListView: TransactionListView? = null
    @JvmStatic
    fun obtainListView(context: Context): TransactionListView? {
        val listView = cachedListView
        if (listView == null) {
            return null
        }
        // The cached view's context is cast to MutableContextWrapper, so preload must be given
        // one. The cached view is rebased onto the caller's context and handed out only once.
        val listContext = listView.context as MutableContextWrapper
        listContext.baseContext = context
        cachedListView = null
        return listView
    }

    @JvmStatic
    fun preload(context: Context) {
        val asyncLayoutInflater = AsyncLayoutInflater(context)
        asyncLayoutInflater.inflate(R.layout.market_transaction_list_wrapper, null) { view, resId, parent ->
            cachedListView = view as TransactionListView
        }
    }
}
