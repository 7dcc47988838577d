package com.melritec.search.ui

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.RouterPaths
import com.melritec.search.R
import com.melritec.search.ui.result.all.SearchAllFragment
import com.melritec.search.ui.result.news.SearchNewsFragment
import com.melritec.search.viewmodel.GlobalSearchViewModel

/**
 * The global search page (/discovery/search-stocks, AppRoutes.openSearchStocks): a keyword box over
 * the "All" and "News" tabs, which share the page's GlobalSearchViewModel. Typing searches every
 * section; a recommended word tapped in the results becomes the keyword, and the news section's
 * "More" (tabTrigger "news") opens the News tab.
 */
@Route(path = RouterPaths.MarketPaths.searchStocks)
class SearchActivity : FBaseActivity<BasePresenter<*, *>>() {

    private val tabs = listOf("all" to R.string.common_all, "news" to R.string.search_information)

    override fun getLayoutId(): Int = R.layout.search_activity

    override fun initViews() {
        val model = ViewModelProvider(this).get(GlobalSearchViewModel::class.java)
        val keyword = findViewById<EditText>(R.id.et_search_keyword)
        keyword.doAfterTextChanged { model.search(it?.toString()) }
        model.queryTrigger().observe(this) { word -> if (word != keyword.text.toString()) keyword.setText(word) }
        val tabLayout = findViewById<TabLayout>(R.id.tl_search_tabs)
        tabs.forEach { (key, title) -> tabLayout.addTab(tabLayout.newTab().setText(title).setTag(key), false) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.tag as String)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        model.tabTrigger().observe(this) { key -> tabs.indexOfFirst { it.first == key }.takeIf { it >= 0 }?.let { tabLayout.getTabAt(it)?.select() } }
        tabLayout.getTabAt(0)?.select()
    }

    /** Shows the tab's fragment (made once, kept while hidden) over the content frame. */
    private fun showTab(key: String) {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { if (it.tag != key) transaction.hide(it) }
        val shown = supportFragmentManager.findFragmentByTag(key)
        if (shown == null) {
            val fragment: Fragment = if (key == "news") SearchNewsFragment() else SearchAllFragment()
            transaction.add(R.id.fl_search_content, fragment, key)
        } else {
            transaction.show(shown)
        }
        transaction.commitNow()
    }
}
