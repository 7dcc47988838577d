package com.melritec.account.mvp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.melritec.account.AccountManager
import com.melritec.account.R
import com.melritec.android.libui.item.CommonListItemView
import com.melritec.android.mdaccount.export.entity.WatchHeaderData

/**
 * One page of the watchlist header-data setting: a switch row for each column of its group (key:
 * "general" stocks, "fund", "options") in WatchHeaderData, on for the columns saved in header_data.
 * Its value is "key:column,column" with the columns that are on, in WatchHeaderData's order, which
 * AccountManager.getHeaderColumns reads back for the watchlist rows.
 */
class WatchListHeaderDataChildSettingFragment : Fragment() {
    private var key = "general"
    private var saved: List<String> = emptyList()
    private val selected = HashSet<String>()
    private var listener: ((String, Boolean, Boolean) -> Unit)? = null

    companion object {
        fun newInstance(key: String): WatchListHeaderDataChildSettingFragment {
            return WatchListHeaderDataChildSettingFragment().apply {
                arguments = Bundle().apply { putString("key", key) }
            }
        }
    }

    /** Told (key, changed since the last save, false) each time a column is switched. */
    fun setOnSettingChangeListener(listener: (String, Boolean, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        key = arguments?.getString("key") ?: key
        saved = AccountManager.getHeaderColumns(key)
        selected.addAll(saved)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        for (column in WatchHeaderData.mAllData.filter { it.group == key }) {
            val row = CommonListItemView(requireContext())
            row.setAccessoryType(CommonListItemView.ACCESSORY_SWITCH)
            row.setText(getString(columnName(column.key)))
            row.setSwitchOn(column.key in selected)
            row.switch.setOnCheckedChangeListener { _, on ->
                if (on) selected.add(column.key) else selected.remove(column.key)
                listener?.invoke(key, hasChanged(), false)
            }
            list.addView(row)
        }
        return list
    }

    private fun columnName(column: String): Int = when (column) {
        "chg" -> R.string.account_header_data_chg
        "last_done" -> R.string.account_header_data_last_done
        "chg_val" -> R.string.account_header_data_chg_val
        "volume" -> R.string.account_header_data_volume
        "turnover" -> R.string.account_header_data_turnover
        "market_cap" -> R.string.account_header_data_market_cap
        else -> R.string.account_header_data_open_interest
    }

    private fun selectedColumns(): List<String> =
            WatchHeaderData.mAllData.filter { it.group == key && it.key in selected }.map { it.key }

    fun hasChanged(): Boolean = selectedColumns() != saved

    /** Takes the switched columns as saved; the page's host stores every page's value. */
    fun save() {
        saved = selectedColumns()
    }

    fun getSettingValue(): String = key + ":" + selectedColumns().joinToString(",")
}
