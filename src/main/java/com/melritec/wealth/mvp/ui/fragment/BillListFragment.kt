package com.melritec.wealth.mvp.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import callback.RequestCallback2
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.router.service.AccountService
import com.melritec.wealth.R
import com.melritec.wealth.mvp.model.entity.BillRecordsNew
import wealth.api.WealthApi

/**
 * One statement tab: the statements of its kind, newest first as the server sends them; a tap opens
 * the statement (/fortune/bill/download).
 */
class BillListFragment : Fragment() {
    companion object {
        private const val KEY_KIND = "kind"

        @JvmStatic
        fun newInstance(kind: Int): BillListFragment =
            BillListFragment().apply { arguments = Bundle().apply { putInt(KEY_KIND, kind) } }
    }

    private var rows: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            rows = LinearLayout(context).also {
                it.id = R.id.wealth_bill_list
                it.orientation = LinearLayout.VERTICAL
                addView(it)
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val accountService = AppRoutes.instance.openAccountService().navigate().get() as AccountService
        WealthApi.api.getBillStatements(accountService.getAccountChannel(), arguments?.getInt(KEY_KIND) ?: 1, "", "", 1, 20)
            .bindLifecycle(viewLifecycleOwner)
            .enqueue(object : RequestCallback2<BillRecordsNew> {
                override fun onReqSuccess(result: BillRecordsNew?) {
                    show(result)
                }
            })
    }

    private fun show(result: BillRecordsNew?) {
        val layout = rows ?: return
        layout.removeAllViews()
        val list = result?.list
        if (list.isNullOrEmpty()) {
            layout.addView(TextView(layout.context).apply { setText(R.string.wealth_bill_list_empty) })
            return
        }
        for (record in list) {
            layout.addView(TextView(layout.context).apply {
                text = record.name
                setPadding(0, 24, 0, 24)
                setOnClickListener {
                    Router.openUrl("lb://page/fortune/bill/download?key=" + Uri.encode(record.key ?: "") +
                        "&display_name=" + Uri.encode(record.name ?: ""))
                }
            })
        }
    }
}
