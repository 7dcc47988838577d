package com.melritec.libcomment.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.common.base.FBaseActivity
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.RouterPaths
import com.melritec.libcomment.R
import com.melritec.libcomment.ui.fragment.TopicArticleNewDetailFragment

/** The topic detail page (/community/topic_detail, AppRoutes.openTopicDetail): extra id, the article's. */
@Route(path = RouterPaths.CommunityPaths.topicDetail)
class TopicDetailActivity : FBaseActivity<BasePresenter<*, *>>() {
    /** Declared, so that a route from a link (lb://page/community/topic_detail?id=...) carries it. */
    @Autowired
    @JvmField
    var id: String? = null

    override fun getLayoutId(): Int = R.layout.comment_activity_topic_detail

    override fun initViews() {
        if (supportFragmentManager.findFragmentById(R.id.fl_topic_detail) == null) {
            val fragment = TopicArticleNewDetailFragment.newInstance(id)
            supportFragmentManager.beginTransaction().add(R.id.fl_topic_detail, fragment).commitNow()
        }
    }
}
