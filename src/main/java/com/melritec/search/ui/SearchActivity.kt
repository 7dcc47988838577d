package com.melritec.search.ui

import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.RouterPaths
import com.melritec.search.R
import com.melritec.search.ui.result.all.SearchAllFragment
import com.melritec.search.ui.result.news.SearchNewsFragment
import com.melritec.search.viewmodel.GlobalSearchViewModel

/**
 * The global search page (/discovery/search-stocks, AppRoutes.openSearchStocks): a keyword box over
 * the "All" and "News" result tabs, which share the page's GlobalSearchViewModel. Typing searches
 * every section; a recommended word tapped in the results becomes the keyword, and a section's
 * "More" of news opens the News tab.
 */
@Route(path = RouterPaths.MarketPaths.searchStocks)
class SearchActivity : FBaseActivity<BasePresenter<*, *>>() {

    override fun getLayoutId(): Int = R.layout.search_activity

    override fun initViews() {
        val model = ViewModelProvider(this).get(GlobalSearchViewModel::class.java)
        val keyword = findViewById<EditText>(R.id.et_search_keyword)
        keyword.doAfterTextChanged { model.search(it?.toString()) }
        model.queryTrigger().observe(this) { word -> if (word != keyword.text.toString()) keyword.setText(word) }
        model.tabTrigger().observe(this) { tab -> if (tab == "news") showTab(SearchNewsFragment::class.java) }
        findViewById<View>(R.id.tv_search_tab_all).setOnClickListener { showTab(SearchAllFragment::class.java) }
        findViewById<View>(R.id.tv_search_tab_news).setOnClickListener { showTab(SearchNewsFragment::class.java) }
        if (supportFragmentManager.findFragmentById(R.id.fl_search_content) == null) {
            showTab(SearchAllFragment::class.java)
        }
    }

    private fun showTab(tab: Class<out Fragment>) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        fm.fragments.forEach { if (it.javaClass != tab) transaction.hide(it) }
        val shown = fm.findFragmentByTag(tab.name)
        if (shown == null) {
            transaction.add(R.id.fl_search_content, tab.newInstance(), tab.name)
        } else {
            transaction.show(shown)
        }
        transaction.commitNow()
    }
}
