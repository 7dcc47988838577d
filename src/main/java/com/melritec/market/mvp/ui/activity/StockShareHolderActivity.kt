package com.melritec.market.mvp.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.libui.tabindicator.OnTabChangeListener
import com.melritec.common.base.MBaseActivity
import com.melritec.common.quoteCenter.QuoteUtils
import com.melritec.market.R
import com.melritec.market.databinding.MarketStockShareHolderActivityBinding
import com.melritec.market.mvvm.entity.CompanyShareHolderData2
import com.melritec.market.mvvm.viewmodel.StockDetailShareholderViewModel

/**
 * A stock's shareholders, from its binding in its plainest form: the title bar with the stock's symbol, one
 * tab per holder range (all, increased, decreased) and a page for each, listing the holders that the server gives
 * for that range, most shares first.
 */
@Route(path = "/market/stock_shareholder")
class StockShareHolderActivity : MBaseActivity<MarketStockShareHolderActivityBinding>() {
    @JvmField
    @Autowired(name = "counter_id")
    var counterId: String = ""

    private lateinit var viewModel: StockDetailShareholderViewModel
    private lateinit var pages: List<LinearLayout>
    private var shownRange = 0

    override fun getLayoutId(): Int = R.layout.market_stock_share_holder_activity

    override fun initViews() {
        viewModel = getActivityViewModel(StockDetailShareholderViewModel::class.java)
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.tvSubTitle.text = QuoteUtils.getSymbol(counterId)
        val titles = listOf(R.string.market_shareholder_all, R.string.market_shareholder_increased,
            R.string.market_shareholder_decreased).map { getString(it) }
        pages = titles.map { LinearLayout(this).apply { orientation = LinearLayout.VERTICAL } }
        mBinding.viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        mBinding.segmentTab.setTabItems(titles, 0)
        mBinding.segmentTab.setOnTabChangeListener(object : OnTabChangeListener {
            override fun onTabChanged(position: Int) {
                load(position)
                mBinding.viewPager.currentItem = position
            }
        })
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position != shownRange) {
                    load(position)
                    mBinding.segmentTab.setCurrentItem(position)
                }
            }
        })
        viewModel.companyData.observe(this) { showHolders(pages[shownRange], it) }
        load(0)
    }

    private fun load(position: Int) {
        shownRange = position
        viewModel.loadDetail(counterId, StockDetailShareholderViewModel.getSortTypeForPosition(position),
            StockDetailShareholderViewModel.SORT_OWNED, StockDetailShareholderViewModel.ORDER_DESC)
    }

    private fun showHolders(page: LinearLayout, data: CompanyShareHolderData2) {
        page.removeAllViews()
        val holders = data.shareholders.orEmpty()
        if (holders.isEmpty()) {
            page.addView(TextView(this).apply { setText(R.string.market_shareholder_empty) })
        }
        for (holder in holders) {
            page.addView(TextView(this).apply {
                text = "${holder.name}  ${holder.owned}  ${holder.change}"
                setPadding(24, 16, 24, 16)
            })
        }
    }
}
