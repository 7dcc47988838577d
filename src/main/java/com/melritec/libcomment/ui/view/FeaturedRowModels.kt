package com.melritec.libcomment.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.entity.CollectionInfo
import com.melritec.android.mdcomment.export.entity.Container
import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedTarget
import com.melritec.android.mdcomment.export.entity.TopicStockTrendMentionPoint
import com.melritec.android.mdcomment.export.inter.VisibleListener
import com.melritec.common.global.entity.User
import com.melritec.common.uiLib.epoxy.EpoxyLayoutParams
import visibility.VisibleChangedListener

/**
 * The rows of the feeds' featured boxes, each a line of text built in code: the key, a title and
 * a tap that goes to clickListener are shared; each row says what its line shows.
 */
@Suppress("UNCHECKED_CAST")
abstract class FeaturedRowModel<M : FeaturedRowModel<M>> : EpoxyModel<TextView>() {
    protected var title: CharSequence? = null
    protected var clickListener: View.OnClickListener? = null
    protected var key: CharSequence? = null

    fun setKey(key: CharSequence?): M = apply { this.key = key; id(key) } as M
    fun setId(key: CharSequence?): M = setKey(key)
    fun setTitle(title: CharSequence?): M = apply { this.title = title } as M
    fun setClickListener(listener: View.OnClickListener?): M = apply { clickListener = listener } as M

    /** The row's line. */
    open fun text(): CharSequence? = title

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("built in code")
    override fun getViewType(): Int = 0
    override fun buildView(parent: ViewGroup): View = TextView(parent.context)

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = text()
        view.setOnClickListener(clickListener)
        view.isClickable = clickListener != null
    }

    override fun unbind(view: TextView) {
        view.setOnClickListener(null)
    }

    override fun equals(other: Any?): Boolean =
        other != null && other.javaClass == javaClass && super.equals(other) && text() == (other as M).text()

    override fun hashCode(): Int = 31 * super.hashCode() + text().hashCode()
}

/** A row of one post: its title (the summary when it has none). */
abstract class ArticleRowModel<M : ArticleRowModel<M>> : FeaturedRowModel<M>() {
    protected var article: Article? = null
    protected var slug: String? = null
    protected var visibleListener: VisibleListener? = null

    fun setArticle(article: Article?): M = apply { this.article = article } as M
    fun setSlug(slug: String?): M = apply { this.slug = slug } as M
    fun setVisibleListener(listener: VisibleListener?): M = apply { visibleListener = listener } as M
    fun setUpdateReadStatus(update: Boolean): M = this as M

    override fun text(): CharSequence? = article?.let { if (it.title.isNullOrEmpty()) it.body else it.title }

    override fun onVisibilityStateChanged(visibilityState: Int, view: TextView) {
        val article = article ?: return
        if (visibilityState == com.airbnb.epoxy.VisibilityState.VISIBLE) visibleListener?.onVisibleChanged(0, article, true)
        else if (visibilityState == com.airbnb.epoxy.VisibilityState.INVISIBLE) visibleListener?.onVisibleChanged(0, article, false)
    }
}

/** A row of several posts: their titles, one a line. */
abstract class ArticlesRowModel<M : ArticlesRowModel<M>> : FeaturedRowModel<M>() {
    protected var articles: List<Article> = emptyList()

    fun setArticles(articles: List<Article>?): M = apply { this.articles = articles.orEmpty() } as M

    override fun text(): CharSequence? = articles.joinToString("\n") { it.title ?: it.body.orEmpty() }
}

class ArticleItemModel : ArticleRowModel<ArticleItemModel>() {
    fun setShowCoverImage(show: Boolean) = this
}

class ArticleWithActionsModel : ArticleRowModel<ArticleWithActionsModel>()

class StockArticleItemModel : ArticleRowModel<StockArticleItemModel>()

/** A post of a subject box (an IPO's news). */
class IpoDynamicModel : ArticleRowModel<IpoDynamicModel>()

/** A pinned post in the pinned block's carousel: a tap tells clickListener the post and its index. */
class PinnedItemModel : ArticleRowModel<PinnedItemModel>() {
    private var index = 0
    private var itemClickListener: ((Article, Int) -> Unit)? = null
    private var visibleChangedListener: VisibleChangedListener<Article>? = null

    fun setIndex(index: Int) = apply { this.index = index }
    fun setClickListener(listener: ((Article, Int) -> Unit)?) = apply { itemClickListener = listener }
    fun setVisibleChangedListener(listener: VisibleChangedListener<Article>?) = apply { visibleChangedListener = listener }

    override fun bind(view: TextView) {
        super.bind(view)
        val article = article ?: return
        view.setOnClickListener { itemClickListener?.invoke(article, index) }
    }

    override fun onVisibilityStateChanged(visibilityState: Int, view: TextView) {
        val article = article ?: return
        if (visibilityState == com.airbnb.epoxy.VisibilityState.VISIBLE) visibleChangedListener?.onVisibleChanged(index, article, true)
    }
}

/** The top news box: its posts; their visibility goes to visibleChangedListener. */
class FeaturedArticleListModel : ArticlesRowModel<FeaturedArticleListModel>() {
    private var visibleChangedListener: VisibleChangedListener<Any>? = null
    fun setVisibleChangedListener(listener: VisibleChangedListener<Any>?) = apply { visibleChangedListener = listener }

    override fun onVisibilityStateChanged(visibilityState: Int, view: TextView) {
        if (visibilityState == com.airbnb.epoxy.VisibilityState.VISIBLE) {
            articles.forEachIndexed { index, article -> visibleChangedListener?.onVisibleChanged(index, article, true) }
        }
    }
}

class ArticleHorizontalModel : ArticlesRowModel<ArticleHorizontalModel>()

class ArticleCarouselModel : ArticlesRowModel<ArticleCarouselModel>()

/** A hot event's posts; once shown, trackListener is told the target and visibleChangedListener its key. */
class HotEventContainerModel : ArticlesRowModel<HotEventContainerModel>() {
    private var target: TopicActivityFeaturedTarget? = null
    private var trackListener: ((TopicActivityFeaturedTarget?) -> Unit)? = null
    private var visibleChangedListener: VisibleChangedListener<String>? = null

    fun setShowTargetsCount(count: Int) = this
    fun setTarget(target: TopicActivityFeaturedTarget?) = apply { this.target = target }
    fun setTrackListener(listener: ((TopicActivityFeaturedTarget?) -> Unit)?) = apply { trackListener = listener }
    fun setVisibleChangedListener(listener: VisibleChangedListener<String>?) = apply { visibleChangedListener = listener }

    override fun onVisibilityStateChanged(visibilityState: Int, view: TextView) {
        if (visibilityState != com.airbnb.epoxy.VisibilityState.VISIBLE) return
        trackListener?.invoke(target)
        visibleChangedListener?.onVisibleChanged(null, key?.toString().orEmpty(), true)
    }
}

class HotEventHeaderModel : FeaturedRowModel<HotEventHeaderModel>()

/** The end of a hot event (an empty row of the given size). */
class HotEventTailModel : FeaturedRowModel<HotEventTailModel>() {
    fun setLayoutParams(params: EpoxyLayoutParams?) = this
}

/** A box's header: its title; a tap opens navigateUrl. */
class FeaturedHeaderModel : FeaturedRowModel<FeaturedHeaderModel>() {
    private var navigateUrl: String? = null
    fun setNavigateUrl(url: String?) = apply { navigateUrl = url }
    fun setPaddingTop(padding: Int) = this
    fun setPaddingBottom(padding: Int) = this

    override fun bind(view: TextView) {
        super.bind(view)
        val url = navigateUrl ?: return
        view.setOnClickListener { com.melritec.common.router.AppRoutes.instance.openWebViewWithUrl(url).navigate(it.context) }
    }
}

class ArticleListHeaderModel : FeaturedRowModel<ArticleListHeaderModel>() {
    private var total = 0
    fun setArticlesTotal(total: Int) = apply { this.total = total }
    override fun text(): CharSequence? = "$title $total"
}

class EmptyArticleModel : FeaturedRowModel<EmptyArticleModel>() {
    private var titleRes = 0
    fun setTitleRes(titleRes: Int) = apply { this.titleRes = titleRes }

    override fun bind(view: TextView) {
        super.bind(view)
        if (titleRes != 0) view.setText(titleRes)
    }
}

/** A member of the people box: name and description, the year's posts on their first security. */
class UserTopicModel : FeaturedRowModel<UserTopicModel>() {
    private var user: User? = null
    private var description: String? = null
    private var yearTopicsCount = 0
    private var counterId: String? = null

    fun setPageName(pageName: String?) = this
    fun setUser(user: User?) = apply { this.user = user }
    fun setDescription(description: String?) = apply { this.description = description }
    fun setLastTopicDescription(text: String?) = this
    fun setYearTopicsCount(count: Int) = apply { yearTopicsCount = count }
    fun setCounterId(counterId: String?) = apply { this.counterId = counterId }
    fun setSecurityTrends(trends: List<TopicStockTrendMentionPoint>?) = this
    fun setPosition(position: Int) = this
    fun setNoInterestingListener(listener: ((String) -> Unit)?) = this

    override fun text(): CharSequence? = "${user?.name.orEmpty()}\n${description.orEmpty()}\n$counterId $yearTopicsCount"
}

/** A security of a member's posts: its counter and the year's posts on it. */
class FeaturedSecurityModel : FeaturedRowModel<FeaturedSecurityModel>() {
    private var counterId: String? = null
    private var yearTopicsCount = 0

    fun setTargetType(type: String?) = this
    fun setTargetId(id: String?) = this
    fun setTargetName(name: String?) = this
    fun setCounterId(counterId: String?) = apply { this.counterId = counterId }
    fun setSecurityTrends(trends: List<TopicStockTrendMentionPoint>?) = this
    fun setYearTopicsCount(count: Int) = apply { yearTopicsCount = count }
    fun setLastTopicDescription(text: String?) = this

    override fun text(): CharSequence? = "$counterId $yearTopicsCount"
}

/** A topic or hashtag: its title. */
class ContainerModel : FeaturedRowModel<ContainerModel>() {
    private var container: Container? = null
    fun setContainer(container: Container?) = apply { this.container = container }
    override fun text(): CharSequence? = container?.title
}

class HotThemeModel : FeaturedRowModel<HotThemeModel>() {
    private var container: Container? = null
    fun setContainer(container: Container?) = apply { this.container = container }
    override fun text(): CharSequence? = container?.title
}

/** A topic card: title, label and views. */
class TopicContainerModel : FeaturedRowModel<TopicContainerModel>() {
    private var label: String? = null
    private var viewsCount = 0

    fun setContainerId(id: String?) = this
    fun setHashtagId(id: String?) = this
    fun setSubject(subject: Boolean) = this
    fun setParentUrl(url: String) = this
    fun setLabelText(label: String?) = apply { this.label = label }
    fun setCover(cover: String?) = this
    fun setViewsCount(count: Int) = apply { viewsCount = count }

    override fun text(): CharSequence? = "$title ${label.orEmpty()} $viewsCount"
}

/** A list of topics: their titles. */
class TopicContainerListModel : FeaturedRowModel<TopicContainerListModel>() {
    private var containers: List<Container> = emptyList()
    fun setContainers(containers: List<Container>?) = apply { this.containers = containers.orEmpty() }
    override fun text(): CharSequence? = containers.joinToString("\n") { it.title.orEmpty() }
}

/** A list of hashtags: one line a hashtag. */
class ContainersListModel : FeaturedRowModel<ContainersListModel>() {
    private var containers: List<ContainerModel> = emptyList()
    fun setContainers(containers: List<ContainerModel>?) = apply { this.containers = containers.orEmpty() }
    override fun text(): CharSequence? = containers.joinToString("\n") { it.text()?.toString().orEmpty() }
}

/** A live: title; a deleted live shows nothing to open. */
class LiveItemModel : FeaturedRowModel<LiveItemModel>() {
    private var visibleChangedListener: VisibleChangedListener<String>? = null
    private var liveId: String? = null

    fun setLiveId(liveId: String?) = apply { this.liveId = liveId }
    fun setStatus(status: Int) = this
    fun setCover(cover: String?) = this
    fun setStartedAt(startedAt: Long) = this
    fun setDuration(duration: Long) = this
    fun setRedEnvelop(redEnvelop: Boolean) = this
    fun setDeleted(deleted: Boolean) = this
    fun setVisibleChangedListener(listener: VisibleChangedListener<String>?) = apply { visibleChangedListener = listener }

    override fun onVisibilityStateChanged(visibilityState: Int, view: TextView) {
        if (visibilityState == com.airbnb.epoxy.VisibilityState.VISIBLE) visibleChangedListener?.onVisibleChanged(null, liveId.orEmpty(), true)
    }
}

/** A collection card: its name. */
class CollectionCardModel : FeaturedRowModel<CollectionCardModel>() {
    private var collection: CollectionInfo? = null
    fun setCollection(collection: CollectionInfo?) = apply { this.collection = collection }
    fun setShowMore(showMore: Boolean) = this
    fun setNeedBg(needBg: Boolean) = this
    override fun text(): CharSequence? = collection?.title
}

/** The "all comments" row under a post's comments. */
class CommentMoreModel : FeaturedRowModel<CommentMoreModel>() {
    fun setText(text: CharSequence?) = setTitle(text)
    fun setTopMargin(margin: Int) = this
}

/** A post's comments under it: the rows given, one line each. */
class CommentContainerModel : FeaturedRowModel<CommentContainerModel>() {
    private var comments: List<EpoxyModel<*>> = emptyList()
    fun setComments(comments: List<EpoxyModel<*>>?) = apply { this.comments = comments.orEmpty() }
    override fun text(): CharSequence? = comments.joinToString("\n") {
        (if (it is CommentItemModel) it.text() else (it as? FeaturedRowModel<*>)?.text())?.toString().orEmpty()
    }
}
