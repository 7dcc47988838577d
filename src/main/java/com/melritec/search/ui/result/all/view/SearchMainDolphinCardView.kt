/*
 * Epoxy card for a matched member, with avatar, highlighted name, follower line, follow button,
 * badges and up to two article links. Epoxy sets searchDolphinResult and keyWord, then calls
 * refreshView. refreshView hides the card when there is no profile; otherwise it fills the member
 * data and the articles. Tapping follow sends a request through the comment service and posts an
 * OnUserFollowChangeEvent. Every card attached to a window receives that event, and any card
 * showing the same member updates its scopes and rebinds its button. memberProfile holds the last
 * bound profile, which the click handlers and the event handler read.
 */
package com.melritec.search.ui.result.all.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import appcontext.AppContextHolder
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.melritec.android.mdcomment.export.api.CommentRouter
import com.melritec.android.mdcomment.export.entity.Article
import com.melritec.android.mdcomment.export.service.CommentService
import com.melritec.common.global.entity.MemberSocialProfile
import com.melritec.common.global.entity.OnUserFollowChangeEvent
import com.melritec.common.global.entity.Scopes
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.kotlin.extends_.highlightText
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.ProfileNavigator
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.ToastUtils
import com.melritec.core.uitls.NumberUtils2
import com.melritec.search.R
import com.melritec.search.databinding.MarketSearchMainDolphinCardViewBinding
import com.melritec.search.entity.SearchDolphinResult
import com.melritec.android.mdcomment.export.inter.CommentActionCallback
import eventbus.EventBusHelper
import textstyle.ViewTextHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import skin.support.content.res.SkinCompatResources
import skin.support.widget.SkinCompatFrameLayout
import unnamed.setViewVisible

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SearchMainDolphinCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {

    private val binding = MarketSearchMainDolphinCardViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Resolved once when the view is built, unlike accountService, which is resolved on its first
     * use in the follow click handler.
     */
    private val commentService = CommentRouter.commentService().navigate().get()

    private val accountService by lazy {
        AppRoutes.instance.openAccountService().resolve().get() as AccountService
    }
    /**
     * Set by refreshView; when it is null, the follow-event handler ignores every event.
     */
    private var memberProfile: MemberSocialProfile? = null

    /**
     * Epoxy normally requires a prop type to implement hashCode for diffing, and this option
     * waives that check for SearchDolphinResult.
     */
    @set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    var searchDolphinResult: SearchDolphinResult? = null

    @set:ModelProp
    var keyWord: String? = ""

    init {
        binding.layoutCard.background = DrawableUtils.roundBackground(R.color.tag_bg_color, 8.dp)
        binding.llResearchList.removeAllViews()
        ViewTextHelper.applyTextStyle(binding.tvHeader)
        // The card stays hidden until refreshView finds a profile.
        setViewVisible(false)
    }


    private fun openProfileTab(tab: String?) {
        val name = memberProfile?.nickname ?: memberProfile?.name ?: ""
        val member_id = memberProfile?.member_id ?: ""
        val followingCount = (memberProfile?.following_count ?: 0).toString()
        val followerCount = (memberProfile?.followers_count ?: 0).toString()
        AppRoutes.instance.openRelationship(tab, name, member_id, followingCount, followerCount).resolve()
    }

    private fun updateBadges(memberSocialProfile: MemberSocialProfile) {
        // When the community_badge feature is off, the badge view is hidden and no badges are
        // bound.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("community_badge")) {
            binding.profileBadgeNameView.setViewVisible(false)
            return
        }
        binding.profileBadgeNameView.bindBadges(memberSocialProfile.wear_badges, memberSocialProfile, 0)
    }

    private fun bindFollowButton(memberId: String, scopes: Scopes) {
        // Not following shows a brand-coloured Follow pill, and following shows a grey Followed
        // pill, both with 28dp corners.
        if (!scopes.following) {
            binding.layoutFollow.background = DrawableUtils.roundBackground(R.color.common_color_new_brand, 28.dp)
            binding.tvFollow.setTextColor(SkinCompatResources.getColor(context, R.color.white))
            binding.tvFollow.text = resources.getString(R.string.comment_follow)
        } else {
            binding.layoutFollow.background = DrawableUtils.roundBackground(R.color.line_color, 28.dp)
            binding.tvFollow.setTextColor(SkinCompatResources.getColor(context, R.color.text_color_2))
            binding.tvFollow.text = resources.getString(R.string.comment_followed)
        }
        // Clears any loading state left by an earlier click, so each rebind after an event shows
        // the label again and hides the spinner.
        binding.tvFollow.setViewVisible(true)
        binding.pbFollowLoading.visibility = View.INVISIBLE
        binding.layoutFollow.setOnClickListener {
            // Following yourself is refused with a toast before any request is sent.
            if (accountService.getMemberId() == memberId)  {
                ToastUtils.showToast(R.string.search_cannot_follow_self)
            } else {
                // INVISIBLE keeps the label's layout space, so the button keeps its size while the
                // spinner shows.
                binding.tvFollow.visibility = View.INVISIBLE
                binding.pbFollowLoading.setViewVisible(true)
                (CommentRouter.commentService().navigate().get()).likeComment(memberId, object : CommentActionCallback {
                    override fun onActionResult(memberId: String, success: Boolean, following: Boolean) {
                        // Broadcast so every attached card for this member updates; the handler
                        // rebinds on success and on failure.
                        if (success) scopes.following = following
                        EventBusHelper.post(OnUserFollowChangeEvent(memberId, success, following))
                    }

                })
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun bindArticles(articles: List<Article>?) {
        // A null list and an empty list both hide the research section.
        if (!articles.isNullOrEmpty()) {
            binding.layoutResearch.setViewVisible(true)
            binding.llResearchList.removeAllViews()
            // At most two articles are shown: five articles give subList(0, 2), and one gives
            // subList(0, 1).
            val maxLimit = 2
            articles.subList(0, if (articles.size > maxLimit) maxLimit else articles.size).forEach { article ->
                val articleView = LayoutInflater.from(context).inflate(R.layout.market_search_main_dolphin_card_research_item_view, null)
                val titleView = articleView.findViewById<TextView>(R.id.tv_title)
                articleView.findViewById<TextView>(R.id.tv_pin).setViewVisible(article.pin)
                // A blank title falls back to the comment service's result for the article's
                // description_html.
                titleView.text = if (article.title.isNullOrBlank()) commentService.getCachedUrl(article.description_html) else article.title
                articleView.setOnClickListener {
                    // Type 1 opens the news detail with comments, and type 2 opens the topic
                    // detail; a tap on any other type does nothing.
                    if (article.type == 1) {
                        AppRoutes.instance.openNewsDetailWithComment(article.id, article.content_via, article.source_url, false).resolve()
                    } else if (article.type == 2) {
                        AppRoutes.instance.openTopicDetailSimple(article.id, "").resolve()
                    }
                }
                binding.llResearchList.addView(articleView)
            }
        } else {
            binding.layoutResearch.setViewVisible(false)
        }
    }

    /**
     * Epoxy calls this after the props are set. memberProfile is assigned before the null check,
     * so a card that becomes hidden also stops reacting to follow events.
     */
    @AfterPropsSet
    fun refreshView() {
        val memberSocialProfile = searchDolphinResult?.profile
        memberProfile = memberSocialProfile
        if (memberSocialProfile == null) {
            this@SearchMainDolphinCardView.setViewVisible(false)
            return
        }
        this@SearchMainDolphinCardView.setViewVisible(true)
        setMemberData(memberSocialProfile)
        bindArticles(searchDolphinResult?.articles)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached and unregistered on detach, so detached recycled cards
        // receive no follow events.
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserFollowChangeEvent(event: OnUserFollowChangeEvent) {
        // A card with no member_id or no scopes ignores the event. The event's follow state is
        // applied only on success, but the button is rebound either way, which clears the spinner
        // left by a click.
        val memberId = memberProfile?.member_id ?: return
        val scopes = memberProfile?.scopes ?: return
        if (TextUtils.equals(memberId, event.member_id)) {
            if (event.isSuccess) scopes.following = event.isFollowing
            bindFollowButton(memberId, scopes)
        }
    }


    /**
     * Binds the avatar, name and follower line. The follow button, whole-card click and badges are
     * bound only when the profile has both member_id and scopes; otherwise the method returns
     * before reaching them.
     */
    fun setMemberData(memberProfile: MemberSocialProfile?) {
        binding.viewUserAvatar.setAvatar(memberProfile?.avatar, memberProfile?.certification == true, false, 0, 0)
        val avatarClickListener = OnClickListener {
            ProfileNavigator.open(context, memberProfile)
        }
        binding.viewUserAvatar.setOnClickListener(avatarClickListener)

        // Uses nickname, then name; matches of keyWord are highlighted in the link colour.
        binding.tvName.highlightText(memberProfile?.nickname ?: memberProfile?.name, keyWord?:"", SkinCompatResources.getColor(context,R.color.link_text_color), true)

        val authorName = memberProfile?.cert_scopes?.cert_Info?.name
        var followStr =  AppContextHolder.get().getString(R.string.common_user_follower) + " " + NumberUtils2.formatNumber(memberProfile?.followers_count.toString())
        // A certification name is prepended with " · ", giving for example "Analyst · " followed
        // by the follower text.
        if (authorName?.isNotEmpty() == true) followStr = "$authorName · $followStr"
        binding.tvFollowerInfo.text = followStr
        val memberId = memberProfile?.member_id ?: return
        val scopes = memberProfile.scopes ?: return
        bindFollowButton(memberId, scopes)
        // A tap anywhere on the card opens the same profile as a tap on the avatar.
        setOnClickListener(avatarClickListener)
        // Badge binding is posted to the view's message queue instead of running inline.
        post { updateBadges(memberProfile) }
    }

}
