/*
 * Multi-type list adapter in which each FundDistributionBean's viewType picks one of nine
 * providers: stock-holding header, stock item, footer, several UT variants and BMP. All providers
 * share the adapter's ScrollSyncHelper and get a content width of the available width minus 32dp.
 * Only the header and stock providers also receive the FragmentManager and the shortcut-bar status
 * map. The providers are registered during init, and the onSortChange and onRequestForceUpdate
 * lambdas let them call back to the host.
 */
package com.melritec.wealth.mvp.ui.adapter

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.melritec.wealth.mvp.model.entity.FundDistributionBean
import com.melritec.wealth.mvp.ui.adapter.fund.BaseFundDistributionProvider
import com.melritec.wealth.mvp.ui.adapter.fund.BmpItemProvider
import com.melritec.wealth.mvp.ui.adapter.fund.DistributionStockHoldFooterProvider
import com.melritec.wealth.mvp.ui.adapter.fund.DistributionStockHoldHeaderProvider
import com.melritec.wealth.mvp.ui.adapter.fund.StockItemProvider
import com.melritec.wealth.mvp.ui.adapter.fund.UT2ItemProvider
import com.melritec.wealth.mvp.ui.adapter.fund.UTBondItemProvider
import com.melritec.wealth.mvp.ui.adapter.fund.UTItemProvider
import com.melritec.wealth.mvp.ui.adapter.fund.UTOtherItemProvider
import com.melritec.wealth.mvp.ui.adapter.fund.UTWMItemProvider
import com.melritec.wealth.util.ScrollSyncHelper
import com.melritec.core.uitls.DensityUtils as DisplayUtils

class FundDistributionAdapter(
        var fragmentManager: FragmentManager,
        data: MutableList<FundDistributionBean>?
) : MultipleItemRvAdapter<FundDistributionBean, BaseViewHolder>(data) {
    var onFirstOptionChanceItemReady: ((v: View) -> Unit)? = null
    var onRequestScrollToCenter: ((scrollLocationView: View) -> Unit)? = null
    val syncScrollHelper = ScrollSyncHelper()
    /**
     * This map reaches the header and stock providers by reference when the providers are built,
     * so assigning a new map to this var afterwards leaves them holding the old one.
     */
    var shortcutBarShowStatusHolder = hashMapOf<String, String>()
    /**
     * Defaults to a no-op, so it can be invoked without a null check.
     */
    var onSortChange: () -> Unit = {}
    var onRequestForceUpdate: () -> Unit = {}
    fun onSortChange() {
        onSortChange.invoke()
    }

    /**
     * Built lazily on first access, which happens in registerItemProvider during init, so the
     * fields above must already be set.
     */
    val providers by lazy<ArrayList<BaseFundDistributionProvider<FundDistributionBean, BaseViewHolder>>> {
        arrayListOf<BaseFundDistributionProvider<FundDistributionBean, BaseViewHolder>>(
                DistributionStockHoldHeaderProvider(this@FundDistributionAdapter, fragmentManager, shortcutBarShowStatusHolder),
                StockItemProvider(this@FundDistributionAdapter, fragmentManager, shortcutBarShowStatusHolder),
                DistributionStockHoldFooterProvider(),
                UTItemProvider(),
                UT2ItemProvider(),
                UTBondItemProvider(),
                UTOtherItemProvider(),
                UTWMItemProvider(),
                BmpItemProvider()
        )
    }

    init {
        // finishInitialize sets up the provider delegate and calls registerItemProvider, so it
        // must run before any binding.
        finishInitialize()
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Only full-dataset change notifications reach onChanged, and each one clears the
                // shared scroll sync state.
                syncScrollHelper.reset()
            }
        })
    }

    fun requestRefresh() {
        onRequestForceUpdate.invoke()
    }

    fun updateWidth(windowWidth: Int) {
        // Widths below 1 are ignored; for example, a 1080 px window at density 3 gives 1080 - 96 =
        // 984.
        if (windowWidth >= 1) {
            val totalWidth = windowWidth - DisplayUtils.dp2px(32f)
            providers.forEach {
                it.totalWidth = totalWidth
            }
        }
    }

    override fun registerItemProvider() {
        // The starting width comes from the screen width until updateWidth supplies the window
        // width.
        val totalWidth: Int = DisplayUtils.getScreenWidth(AppContextHolder.get()) - DisplayUtils.dp2px(32f)
        providers.forEach {
            it.syncScrollHelper = syncScrollHelper
            this.mProviderDelegate.registerProvider(it)
            it.totalWidth = totalWidth
        }
    }

    override fun getViewType(t: FundDistributionBean?): Int {
        // A null bean maps to view type -1.
        return t?.viewType ?: -1
    }
}
