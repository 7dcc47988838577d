package com.melritec.libcomment.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.Comment
import com.melritec.libcomment.R
import com.melritec.libcomment.util.ArticleDraftHolder
import com.melritec.libcomment.viewmodel.TopicDetailViewModel
import eventbus.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import topic.TopicDetailActionEvent

/**
 * The topic detail page's content, in its plainest form: the article's title, its private tag,
 * its body in a web view and the like button, then the list that TopicDetailModelsBuilder builds
 * (copyright note, sections, the comments). An article changed elsewhere ("topic_update") is
 * refreshed in place, its new body written into the loaded page by script.
 */
class TopicArticleNewDetailFragment : Fragment(), MavericksView {
    private val viewModel: TopicDetailViewModel by fragmentViewModel()
    private var webView: WebView? = null
    private var shownBody: String? = null
    private var shownPrivate: Int? = null
    private var scrollToComments = false
    private val epoxyController = object : EpoxyController() {
        override fun buildModels() = withState(viewModel, TopicDetailModelsBuilder(this, this@TopicArticleNewDetailFragment))
    }

    /** Once a comment has been sent, the list shows the comments as they come in. */
    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (!scrollToComments) return
            scrollToComments = false
            view?.findViewWithTag<RecyclerView>(LIST_TAG)?.scrollToPosition(positionStart)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.comment_fragment_topic_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        webView = view.findViewById(R.id.wv_topic_detail_body)
        shownPrivate?.let { updatePrivate(it) }
        (view as ViewGroup).addView(EpoxyRecyclerView(view.context).apply {
            tag = LIST_TAG
            setController(epoxyController)
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        epoxyController.adapter.registerAdapterDataObserver(adapterObserver)
        view.findViewById<View>(R.id.tv_topic_detail_like).setOnClickListener { withState(viewModel, ArticleLikeAction) }
        LiveEventBus.get("topic_update", Article::class.java).observe(viewLifecycleOwner) {
            withState(viewModel, ArticleStateRefresher(it, this))
        }
        EventBusHelper.register(this)
        if (savedInstanceState == null) viewModel.load(arguments?.getString("id"))
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        epoxyController.adapter.unregisterAdapterDataObserver(adapterObserver)
        webView = null
        shownBody = null
        super.onDestroyView()
    }

    /** A like toggled on this article (ArticleLikeAction reports it) shows its new count. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicAction(event: TopicDetailActionEvent) {
        val like = event.extra as? TopicDetailActionEvent.LikePayload ?: return
        if (event.action == "like" && event.targetId == withState(viewModel) { it.article?.id }) {
            viewModel.updateLike(like.liked, like.likeCount)
        }
    }

    fun viewModelOf(): TopicDetailViewModel = viewModel

    fun webViewOf(): WebView? = webView

    fun epoxyControllerOf(): EpoxyController? = epoxyController

    fun adapterObserverOf(): RecyclerView.AdapterDataObserver = adapterObserver

    /** The comment list's title. */
    fun commentTitleOf(): String = getString(R.string.comment_topic_comments)

    /** The likes row's tap: the tree has no likers page, so it does nothing. */
    fun likesClickListenerOf(): View.OnClickListener? = null

    /** Shares the post's link through the system share sheet. */
    fun shareArticle() = withState(viewModel) { state ->
        val article = state.article ?: return@withState
        val text = listOfNotNull(article.title, article.url ?: article.source_url).joinToString("\n")
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }

    /** Asks for a reply to the comment and sends it; the post is loaded again with it. */
    fun replyTo(comment: Comment) = withState(viewModel) { state ->
        val articleId = state.article?.id
        ArticleDraftHolder.alertCommentAddedInputMsgDialog(activity, "Topic", articleId, comment.user?.name, comment.id, comment.id) {
            it ?: return@alertCommentAddedInputMsgDialog
            scrollToComments = true
            viewModel.load(articleId)
        }
    }

    /** 1 private (the tag shows), 0 public. */
    fun updatePrivate(private: Int) {
        shownPrivate = private
        view?.findViewById<View>(R.id.tv_topic_detail_private)?.visibility = if (private == 1) View.VISIBLE else View.GONE
    }

    override fun invalidate() = withState(viewModel) { state ->
        val root = view ?: return@withState
        val article = state.article
        root.findViewById<TextView>(R.id.tv_topic_detail_title).text =
            if (state.isDeleted) getString(R.string.comment_topic_detail_deleted) else article?.title.orEmpty()
        root.findViewById<TextView>(R.id.tv_topic_detail_like).apply {
            text = getString(R.string.comment_topic_detail_like, article?.likes_count ?: 0)
            isSelected = article?.scopes?.liked == true
        }
        if (article != null && shownPrivate == null) updatePrivate(article.getPrivate())
        showBody(article?.body)
        epoxyController.requestModelBuild()
    }

    private fun showBody(body: String?) {
        val web = webView ?: return
        if (body == null || body == shownBody) return
        if (shownBody == null) {
            web.loadDataWithBaseURL(null, body, "text/html", "utf-8", null)
        } else {
            val action = ScriptEvaluationAction(this, "document.body.innerHTML = " + JSONObject.quote(body))
            web.post { action() }
        }
        shownBody = body
    }

    companion object {
        private const val LIST_TAG = "topic_detail_list"

        @JvmStatic
        fun newInstance(id: String?): TopicArticleNewDetailFragment =
            TopicArticleNewDetailFragment().apply { arguments = Bundle().apply { putString("id", id) } }
    }
}
