package com.melritec.search.ui

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.RouterPaths
import com.melritec.search.R
import com.melritec.search.ui.result.all.SearchAllFragment
import com.melritec.search.viewmodel.GlobalSearchViewModel

/**
 * The global search page (/discovery/search-stocks, AppRoutes.openSearchStocks): a keyword box over
 * the "All" results, which share the page's GlobalSearchViewModel. Typing searches every section; a
 * recommended word tapped in the results becomes the keyword.
 */
@Route(path = RouterPaths.MarketPaths.searchStocks)
class SearchActivity : FBaseActivity<BasePresenter<*, *>>() {

    override fun getLayoutId(): Int = R.layout.search_activity

    override fun initViews() {
        val model = ViewModelProvider(this).get(GlobalSearchViewModel::class.java)
        val keyword = findViewById<EditText>(R.id.et_search_keyword)
        keyword.doAfterTextChanged { model.search(it?.toString()) }
        model.queryTrigger().observe(this) { word -> if (word != keyword.text.toString()) keyword.setText(word) }
        if (supportFragmentManager.findFragmentById(R.id.fl_search_content) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_search_content, SearchAllFragment()).commitNow()
        }
    }
}
