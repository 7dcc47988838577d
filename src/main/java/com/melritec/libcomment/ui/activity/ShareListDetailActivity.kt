package com.melritec.libcomment.ui.activity

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.StockListInfo
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.RouterPaths
import com.melritec.libcomment.R
import com.melritec.libcomment.ui.fragment.ShareListDetailLogFragment
import com.melritec.libcomment.viewmodel.ShareListDetailViewModel

/**
 * A share list's page, in its plainest form: the list's name over its change log (ShareListDetailLogFragment,
 * which reads the list from the page's ShareListDetailViewModel). Extra: sharelist (StockListInfo), or the list's id
 * (AppRoutes.openSharelistDetail), which carries no name: the page is then titled Share list.
 */
@Route(path = RouterPaths.CommunityPaths.sharelistDetail)
class ShareListDetailActivity : FBaseActivity<BasePresenter<*, *>>() {
    private var shareList: StockListInfo? = null

    override fun getLayoutId(): Int = R.layout.comment_activity_share_list_detail

    override fun initParams() {
        shareList = intent.getSerializableExtra("sharelist") as? StockListInfo
            ?: intent.getStringExtra("id")?.let { id -> StockListInfo().also { it.id = id } }
        ViewModelProvider(this).get(ShareListDetailViewModel::class.java).shareList = shareList
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_share_list_title).text = shareList?.name ?: shareList?.title ?: getString(R.string.comment_share_list_title)
        if (supportFragmentManager.findFragmentById(R.id.fl_share_list_log) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_share_list_log, ShareListDetailLogFragment()).commitNow()
        }
    }
}
