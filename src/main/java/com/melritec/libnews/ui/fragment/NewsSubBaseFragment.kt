/*
 * Hosts one child article list inside a channel tab, fetched through the router with the content
 * type, channel, tags and route name that each subclass supplies. onCreate looks for a child that
 * the fragment manager restored. The first onResume then either reuses that child or creates and
 * adds a new one, and wires its scroll events to the comment service. Scrolling, refreshing and
 * forwarding articles all delegate to childCallback. They do nothing until that first resume has
 * run, and only work when the child implements CommentFragment.
 */
package com.melritec.libnews.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.melritec.android.mdcomment.export.api.CommentRouter
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.inter.CommentFragment
import com.melritec.android.mdcomment.export.inter.ListScrollable
import com.melritec.android.mdcomment.export.service.CommentBuildService
import com.melritec.common.base.MBaseFragment
import com.melritec.common.router.AppRoutes
import com.melritec.common.tracker.TrackProperties
import com.melritec.common.tracker.TrackPropertiesProvider
import com.melritec.libnews.R
import com.melritec.libnews.databinding.NewsFragmentDynamicNewsSubBinding
import listener.OnListScrollListener

/**
 * 新闻动态分类基类
 */
abstract class NewsSubBaseFragment : MBaseFragment<NewsFragmentDynamicNewsSubBinding>(),
        TrackPropertiesProvider, ListScrollable {

    /**
     * Resolved lazily, on the first scroll event that reaches it.
     */
    private val commentServiceHolder: CommentBuildService by lazy {
        CommentRouter.commentBuildService().build().navigation() as CommentBuildService
    }

    protected var childFragment: Fragment? = null
    /**
     * Set on the first load and never cleared by this class, so loadChildFragment does its work
     * once per instance.
     */
    protected var childLoading: Boolean = false
    protected var childCallback: CommentFragment? = null

    /**
     * @param type 列表数据类型
     * @param channel 频道名
     * @param tags 分类标签，没有可以不传
     * @param routeName 路由名称
     */
    abstract fun getContentType(): String
    abstract fun getChannelName(): String
    abstract fun getRouteName(): String

    open fun getTags(): List<String>? = null
    /**
     * Used only in buildChildTag; defaults to the channel name.
     */
    open fun getChannelKey(): String? = getChannelName()

    override fun getLayoutId(): Int {
        return R.layout.news_fragment_dynamic_news_sub
    }

    override fun initDataBinding() {
        mBinding.lifecycleOwner = this
    }

    override fun initViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the child manager restores the child itself. Finding it by tag here
        // makes loadChildFragment reuse it instead of adding a second copy.
        childFragment = childFragmentManager.findFragmentByTag(buildChildTag())
    }

    /**
     * simpleName is always that of this base class, so tags differ only by channel key and content
     * type; the Deep tab gets NewsSubBaseFragmentstock_opinionPost.
     */
    private fun buildChildTag() = NewsSubBaseFragment::class.java.simpleName + getChannelKey() + getContentType()

    private fun getCommentService() = commentServiceHolder

    override fun onResume() {
        super.onResume()
        loadChildFragment()
    }

    /**
     * 加载子Fragment
     */
    private fun loadChildFragment() {
        if (childLoading) return
        childLoading = true
        // Kept separately so that a restored child is reused without a second add transaction.
        val restored = childFragment
        childFragment = restored ?: AppRoutes.instance.openCommentArticleFragmentWithPage(
                getContentType(), getChannelName(), getTags(), getRouteName()).build().navigation() as Fragment?
        childFragment?.apply {
            if (restored == null) this@NewsSubBaseFragment.childFragmentManager.beginTransaction().run {
                // Added with the tag so onCreate can find it again after recreation; the
                // state-loss commit avoids an exception if state is already saved.
                add(this@NewsSubBaseFragment.mBinding.a.id, this@apply, buildChildTag())
                commitAllowingStateLoss()
            }
            (this as? ListScrollable)?.setOnListScrollListener(object : OnListScrollListener {
                override fun onScrolled(recyclerView: RecyclerView?, dy: Int, forcePostEvent: Boolean?) {
                    // Events are dropped unless this fragment is resumed, for example while
                    // another tab is in front.
                    if (this@NewsSubBaseFragment.lifecycle.currentState != Lifecycle.State.RESUMED) return
                    getCommentService().onListScrolled(recyclerView, dy, forcePostEvent)
                }
            })
        }
        childCallback = childFragment as? CommentFragment?
    }

    override fun scrollToPosition(position: Int, smooth: Boolean) {
        childCallback?.scrollToPosition(position, smooth)
    }

    override fun refreshList() {
        childCallback?.refreshList()
    }

    override fun scrollToTop() {
        childCallback?.scrollToTop()
    }

    override fun fillTrackProperties(properties: TrackProperties?) {
        properties ?: return
        properties.pageName = getSensorPageName()
    }

    fun forwardArticle(article: Article?) {
        childCallback?.addArticle(article)
    }

    /**
     * 刷新内容
     */
    fun refreshChild() {
        // Skipped when the child is not attached.
        if (childFragment?.isAdded == true) {
            childCallback?.refreshWithTags(getTags())
        }
    }
}
