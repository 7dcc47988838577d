/*
 * A header view for the "mine" tab that shows the user's avatar, name and account label, plus
 * counts for followers, following, bookmarks and view history. Each block is shown or hidden by
 * tenant feature switches in initView, and applyTenantSwitches rebuilds that state when the tenant
 * config arrives later. refresh() loads member info and risk status to fill the name, avatar and
 * account line. updateSocialProfile and setMemberSocialInfo store the social profile in
 * memberSocial, which the follow-list navigation reads, and loadViewsCount fills the history
 * count. The hosting context must be a LifecycleOwner, because init casts it to one to tie its
 * LiveEventBus observers to that lifecycle.
 */
package com.melritec.account.mvvm.ui.widget.mine

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melritec.account.AccountManager
import com.melritec.account.R
import com.melritec.account.config.AccountPreferences
import com.melritec.account.mvp.model.entity.MemberInfoBean
import com.melritec.account.mvvm.ui.widget.BaseAccountView
import com.melritec.account.utils.AccountUtils
import com.melritec.android.mdaccount.export.utils.SettingInfo
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.MemberSocial
import com.melritec.android.mdcomment.export.uilib.widget.ProfileBadgeNameView
import com.melritec.common.global.constant.CommonConst
import com.melritec.common.global.entity.CapitalAccountItem
import com.melritec.common.global.entity.LoadMemberInfoFinish
import com.melritec.common.global.entity.LoadSocialProfileFinish
import com.melritec.common.global.entity.User
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.manager.TenantConfigManager
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.router.service.LongPortService
import com.melritec.common.tracker.LbTrackerManager
import com.melritec.common.uiLib.UserAvatarView
import com.melritec.common.utils.CommonUtils
import com.melritec.common.utils.UrlBuilder
import com.melritec.common.utils.VendorFeatureConfig
import com.melritec.core.uitls.DensityUtils
import com.melritec.core.uitls.LogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import eventbus.EventBusHelper
import event.RefreshEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import callback.RequestCallback2
import unnamed.setVisible
import analytics.AnalyticsHelper
import prefs.SharedPrefs

class AccountMineUserInfoView2(
        context: Context, attrs: AttributeSet?
) : BaseAccountView(context, attrs) {
    /**
     * Both services are resolved through the router when the view is constructed, and the `as`
     * casts throw if the router returns another type.
     */
    private val accountService = AppRoutes.instance.openAccountService().navigation().get() as AccountService
    private val longPortService = AppRoutes.instance.openLongPortService().navigation().get() as LongPortService

    /**
     * The parent is passed with attachToRoot false, so the layout params come from this view's
     * type, and init adds the view itself.
     */
    private val contentView = LayoutInflater.from(context).inflate(R.layout.layout_account_user_info2, this, false)
    private val avatarView: UserAvatarView by bindView(R.id.riv_user_avatar)
    private val minePageView: TextView by bindView(R.id.tv_mine_page)
    private val userInfoLayout: ViewGroup by bindView(R.id.cl_user_info)
    private val userNameView: TextView by bindView(R.id.tv_user_name)
    private val badgeNameView: ProfileBadgeNameView by bindView(R.id.profileBadgeNameView)
    private val containerLayout: ConstraintLayout by bindView(R.id.cl_container)
    private val myFollowLayout: LinearLayout by bindView(R.id.ll_my_follow)
    private val followLayout: LinearLayout by bindView(R.id.ll_follow)
    private val collectLayout: LinearLayout by bindView(R.id.ll_collect)
    private val historyLayout: LinearLayout by bindView(R.id.ll_history)
    private val accountStatusView: TextView by bindView(R.id.tv_open_account_status)
    private val fansView: TextView by bindView(R.id.tv_fans)
    private val modelFollowView: TextView by bindView(R.id.tv_model_follow)
    private val modelCollectView: TextView by bindView(R.id.tv_model_collect)
    private val historyView: TextView by bindView(R.id.tv_history)

    /**
     * Set only by setMemberSocialInfo, and only when a profile is present. Until then follow and
     * follower taps do nothing, because openFollowList checks its profile.
     */
    private var memberSocial: MemberSocial? = null

    /** The info row's place as the layout gives it, before a hidden avatar re-centres it. */
    private val userInfoParams = ConstraintLayout.LayoutParams(contentView.findViewById<View>(R.id.cl_user_info).layoutParams as ConstraintLayout.LayoutParams)

    /**
     * initView runs after addView, so the feature switches act on views that are already in this
     * hierarchy.
     */
    init {
        addView(contentView)
        setPadding(0, 0, 0, DensityUtils.dp(4f))

        initView()

        run {
            (context as LifecycleOwner).run {
                LiveEventBus.get("user_update_avatar_nickname", Boolean::class.javaObjectType)
                        .observe(this, Observer {
                            // Only a true value reloads the user info; a false post is ignored.
                            if (it) {
                                refresh()
                            }
                        })

                LiveEventBus.get("tenant_config_load", Boolean::class.javaObjectType)
                        .observe(this, Observer { applyTenantSwitches() })

                LiveEventBus.get("view_history_clear", Boolean::class.javaObjectType)
                        .observe(this, Observer {
                            // Resets the shown count locally without a new request.
                            historyView.text = "0"
                        })
            }
        }
    }

    private fun buildWebUrl(url: String): String {
        val queryParams = hashMapOf<String, String>()
        queryParams["followingCount"] = "${memberSocial?.profile?.following_count}"
        queryParams["followersCount"] = "${memberSocial?.profile?.followers_count}"
        queryParams["title"] = AccountManager.getUserName() ?: ""
        return UrlBuilder.buildUrl(url, queryParams).apply {
            LogUtils.log(AccountMineUserInfoView2::class.java.simpleName, this)
        }
    }

    /**
     * With no stored profile the tap neither navigates nor tracks. Missing counts are sent as "0",
     * and any editType other than TYPE_FOLLOWING is tracked with the followers label.
     */
    private fun openFollowList(editType: String) {
        if (memberSocial?.profile != null) {
            val nickName = memberSocial?.profile?.nickname ?: ""
            val memberId = memberSocial?.profile?.member_id ?: ""
            val followingCount = "${memberSocial?.profile?.following_count ?: 0}"
            val followersCount = "${memberSocial?.profile?.followers_count ?: 0}"
            AppRoutes.instance.openRelationship(editType, nickName, memberId, followingCount, followersCount).navigation()
            trackPositionClick(if (editType == User.TYPE_FOLLOWING) "关注" else "粉丝")
        }
    }

    /**
     * Navigation happens only when the profile feature is on, but the tracker call below runs on
     * every tap.
     */
    private fun openProfilePage() {
        if (TenantConfigManager.getInstance().isFeatureEnabled("mine_tab_profile")) {
            AppRoutes.instance.openProfileIndexSelf(true).navigation()
        }
        LbTrackerManager.track("40000", 13)
    }

    /**
     * Shows the locally known user name before the request so the header is not blank. On failure
     * nothing changes and the earlier text stays.
     */
    private fun loadMemberInfo() {
        val context = context ?: return
        if (!AccountManager.getUserName().isNullOrEmpty())
            userNameView.text = AccountManager.getUserName()
        AccountManager.getInstance().fetchMemberInfo(context, object : AccountManager.MemberInfoCallback {
            override fun onMemberInfoLoaded(result: MemberInfoBean, isCache: Boolean) {
                bindMemberInfo(result, isCache)
            }

            override fun onReqFailed(code: Int, msg: String) {

            }

        })
    }

    private fun trackPositionClick(position: String) {
        AnalyticsHelper.trackEvent(
                "个人主页区",
                position
        )
    }

    /**
     * Settings changes are announced only for fresh, non-cached results that carry settings.
     */
    private fun handleSettingInfo(setting: SettingInfo?, isCache: Boolean) {
        if (setting != null) {
            if (!isCache) {
                AccountUtils.notifySettingChanged()
            }
        }
    }

    /**
     * LoadMemberInfoFinish is posted only for fresh results, so a cached result refreshes the UI
     * without telling listeners that loading finished.
     */
    private fun bindMemberInfo(result: MemberInfoBean, isCache: Boolean) {
        if (!isCache) {
            EventBusHelper.post(LoadMemberInfoFinish())
        }
        val setting = result.setting
        handleSettingInfo(setting, isCache)
        avatarView.setAvatar(AccountManager.getAvatarUrl(), AccountManager.getAvatarKey())
        if (!AccountManager.getUserName().isNullOrEmpty())
            userNameView.text = AccountManager.getUserName()
        else
            userNameView.text = context.getString(R.string.account_welcome_lb)
        updateAccountStatus()
    }

    /**
     * Each switch that is off hides its block, and a switch that is on changes nothing. So calling
     * this twice cannot re-show a block, which is why applyTenantSwitches first sets everything
     * visible.
     */
    private fun initView() {

        //头像、昵称与账号信息
        val userInfoEnabled = TenantConfigManager.getInstance().isFeatureEnabled("mine_tab_useridicon")
        userInfoEnabled.takeIf { !it }?.run {
                    avatarView.setVisible(false)
                    userNameView.setVisible(false)
                    accountStatusView.setVisible(false)
                    // With avatar, name and status hidden, the info row is pinned to the top and
                    // bottom of root_view so it sits vertically centred.
                    userInfoLayout.layoutParams = (userInfoLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                        topToTop = R.id.root_view
                        bottomToBottom = R.id.root_view
                    }
                }
        //入口文案
        val profileEnabled = TenantConfigManager.getInstance().isFeatureEnabled("mine_tab_profile")
        profileEnabled.takeIf { !it }?.run {
                    minePageView.setVisible(false)
                }

        //收藏
        val collectionEnabled = TenantConfigManager.getInstance().isFeatureEnabled("mine_tab_collection")
        collectionEnabled.takeIf { !it }?.run {
                    collectLayout.setVisible(false)
                }
        //粉丝	关注
        val followEnabled = TenantConfigManager.getInstance().isFeatureEnabled("me_following_followers")
        followEnabled.takeIf { !it }?.run {
                    myFollowLayout.setVisible(false)
                    followLayout.setVisible(false)
                }
        //浏览记录
        val historyEnabled = TenantConfigManager.getInstance().isFeatureEnabled("mine_tab_history")
        historyEnabled.takeIf { !it }?.run {
                    historyLayout.setVisible(false)
                }

        // When all five features are off, the whole view is hidden and the return skips the bold
        // text, placeholders and click listeners below.
        if (!userInfoEnabled
                && !profileEnabled
                && !collectionEnabled
                && !followEnabled
                && !historyEnabled
        ) {
            setVisible(false)
            return
        } else {
            // Counts the visible children of the container to choose its width. Exactly one
            // visible child gives WRAP_CONTENT, for example when only history is left. Zero or two
            // or more visible children give MATCH_PARENT.
            var visibleChild = 0
            containerLayout.children
                    .filter { it.visibility == View.VISIBLE }
                    .forEach {
                        visibleChild++
                    }
            containerLayout.layoutParams = containerLayout.layoutParams.apply {
                width = if (visibleChild == 1) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        userNameView.paint.run {
            isFakeBoldText = true
        }
        fansView.paint.run {
            isFakeBoldText = true
        }
        modelFollowView.paint.run {
            isFakeBoldText = true
        }
        modelCollectView.paint.run {
            isFakeBoldText = true
        }
        historyView.paint.run {
            isFakeBoldText = true
        }
        context?.let {
            // Placeholders with a trailing space stand in until real counts are set by
            // setMemberSocialInfo or loadViewsCount.
            fansView.text = "${it.getString(R.string.common_text_placeholder)} "
            modelFollowView.text = "${it.getString(R.string.common_text_placeholder)} "
            modelCollectView.text = "${it.getString(R.string.common_text_placeholder)} "
            historyView.text = "${it.getString(R.string.common_text_placeholder)} "
        }

        avatarView.setOnClickListener { onAvatarClick(it) }
        minePageView.setOnClickListener { onProfileClick(it) }
        userNameView.setOnClickListener { onUserNameClick(it) }
        // Taps on the root that no child listener takes also open the profile page.
        contentView.setOnClickListener { onOtherAreaClick(it) }
        myFollowLayout.setOnClickListener { onFollowingClick(it) }
        followLayout.setOnClickListener { onFollowersClick(it) }
        collectLayout.setOnClickListener { onCollectClick(it) }
        historyLayout.setOnClickListener { onHistoryClick(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered only while attached, so tenant refresh events posted while detached are not
        // received here.
        EventBusHelper.register(this)
    }

    override fun onDetachedFromWindow() {
        EventBusHelper.unregister(this)
        // Unregistering before super keeps events from reaching a view that is being detached.
        super.onDetachedFromWindow()
    }

    /** The tenant config arrives after the view is built: its switches are applied again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTenantConfigRefresh(event: RefreshEvent) {
        // Refresh events with any other key are ignored.
        if (event.key == "tenant") applyTenantSwitches()
    }

    /**
     * Restores the full default state, reruns initView and then puts back the count texts that
     * initView overwrites with placeholders. For example, a shown "12" fans count survives a
     * tenant reload instead of turning back into the placeholder.
     */
    private fun applyTenantSwitches() {
        setVisible(true)
        // A fresh copy is used each time, so the anchors set by initView's apply on the row's
        // params never change the saved userInfoParams.
        userInfoLayout.layoutParams = ConstraintLayout.LayoutParams(userInfoParams)
        listOf(avatarView, userNameView, accountStatusView, minePageView, collectLayout, myFollowLayout, followLayout, historyLayout)
                .forEach { it.setVisible(true) }
        // The texts are captured before initView runs.
        val countTexts = listOf(fansView, modelFollowView, modelCollectView, historyView).map { it.text }
        initView()
        listOf(fansView, modelFollowView, modelCollectView, historyView).zip(countTexts)
                .forEach { (view, text) -> view.text = text }
    }

    fun updateSocialProfile(result: MemberSocial?) {
        // Does nothing unless the result carries a profile. It then copies profile fields into
        // AccountManager and SharedPrefs before updating the view.
        result?.takeIf { it.profile != null }?.run {
            AccountManager.setDescription(profile!!.description)
            AccountManager.setCertification(profile!!.isCertification)
            if (talent != null) {
                AccountManager.getInstance().setTalentKind(talent.kind)
            } else {
                // Without talent data the talent kind is set to 1.
                AccountManager.getInstance().setTalentKind(1)
            }
            AccountManager.setInviteCode(profile!!.invite_code)
            // The trends drawer flag is true only when profile_state exists and
            // disable_trends_drawer equals 2; any other value, or no state, stores false.
            SharedPrefs.setTrendsDrawerDisabled(
                profile_state != null
                        && profile_state.disable_trends_drawer == 2
            )
            profile_state?.run {
                SharedPrefs.setNewsFeaturedUser(isNews_featured_user)
            }
            // LoadSocialProfileFinish is posted before the avatar and counts here are updated.
            EventBusHelper.post(LoadSocialProfileFinish())
            avatarView.setAvatar(AccountManager.getAvatarUrl(), AccountManager.getAvatarKey())
            // Hands the same object on, which stores it in memberSocial and fills the counts.
            setMemberSocialInfo(this)
        }
    }


    /**
     * Fills only the history count from the current member's social profile. On failure, or with
     * no profile, the shown text stays as it was.
     */
    fun loadViewsCount() {
        SocialApiClient
            .fetchSocialProfile(accountService.getMemberId())
            .subscribe(object : RequestCallback2<MemberSocial> {
                override fun onReqSuccess(result: MemberSocial?) {
                    result?.takeIf { it.profile != null }?.run {
                        // A negative count shows as 0 and anything above 999 shows as "999+ ". For
                        // example, -3 gives "0", 999 gives "999" and 1500 gives "999+ ".
                        val realCount = if (result.profile!!.views_count < 0) {
                            0
                        } else {
                            result.profile!!.views_count
                        }
                        val viewsCount = if (realCount > 999) "999+ " else realCount.toString()
                        historyView.text = viewsCount
                    }
                }

                override fun onReqFailed(code: Int, message: String) {

                }

            })
    }

    /**
     * A guest sees the login prompt. Otherwise the vendor switch decides between the security
     * number label and the account label with the account id, for example "label: id".
     */
    fun updateAccountStatus() {
        if (AccountManager.getInstance().isGuest) {
            accountStatusView.text = context.getString(R.string.common_login_for_more)
        } else {
            if (VendorFeatureConfig.isReplaceDisplaySecurity()) {
                val firstCapitalAccount = accountService.getFirstCapitalAccount()
                // The first capital account's number is used when present; otherwise the last
                // login security number from preferences is used.
                val noLabel = "${context.getString(R.string.account_security_no_label)}: ${
                    if (firstCapitalAccount != null) firstCapitalAccount.getNo() else AccountPreferences.getLastLoginSecurityNo()
                }"
                accountStatusView.text = noLabel
            } else {
                val capitalId = AccountManager.getAccountId()
                accountStatusView.text = "${context.getString(R.string.account_label)}: $capitalId"
            }
        }
    }

    /**
     * Member info and risk status are requested independently. The status line is redrawn on both
     * success and failure, and the returned item itself is not read.
     */
    override fun refresh() {
        loadMemberInfo()
        accountService.requestRiskStatus(object : AccountService.StatusCallback {
            override fun onStatusGet(item: CapitalAccountItem?) {
                updateAccountStatus()
            }

            override fun onFailed() {
                updateAccountStatus()

            }
        })
    }

    fun setMemberSocialInfo(memberSocialInfo: MemberSocial?) {
        // Without a profile the four count blocks are hidden and memberSocial keeps its previous
        // value.
        if (memberSocialInfo != null && memberSocialInfo.profile != null) {
            this.memberSocial = memberSocialInfo

            // Posting defers the badge sizing so the widths read below come from a finished layout
            // rather than zeros.
            post {
                if (TenantConfigManager.getInstance().isFeatureEnabled("community_badge").not()) {
                    badgeNameView.setVisible(false)
                } else {
                    badgeNameView.setVisible(true)
                    // Room left for the badges next to the user name
                    val badgeNameViewMaxWidth = userInfoLayout.width - minePageView.width -
                            userNameView.run {
                                // The name's text width is measured from its paint rather than
                                // taken from the view's width, so only the characters count.
                                paint.measureText(text?.toString() ?: "")
                            } -
                            (userNameView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart.let { it ?: 0 } -
                            (badgeNameView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart.let { it ?: 0 }
                    // The width is the row width minus the page link, the name text and both start
                    // margins. For example, 300 - 60 - 120 - 8 - 4 leaves 108 px for badges,
                    // truncated to Int.
                    badgeNameView.bindBadges(memberSocial?.profile?.wear_badges,
                        memberSocial?.profile, badgeNameViewMaxWidth.toInt(), R.color.front_bg_color_1)
                }
            }

            // Negative counts from the profile are shown as 0.
            val realFollowersCount = if (memberSocialInfo.profile.followers_count < 0) {
                0
            } else {
                memberSocialInfo.profile.followers_count
            }
            val realFollowingCount = if (memberSocialInfo.profile.following_count < 0) {
                0
            } else {
                memberSocialInfo.profile.following_count
            }
            val realBookmarksCount = if (memberSocialInfo.profile.bookmarks_count < 0) {
                0
            } else {
                memberSocialInfo.profile.bookmarks_count
            }
            fansView.text = "$realFollowersCount"
            modelFollowView.text = "$realFollowingCount"
            modelCollectView.text = "$realBookmarksCount"
        } else {
            collectLayout.visibility = View.GONE
            historyLayout.visibility = View.GONE
            followLayout.visibility = View.GONE
            myFollowLayout.visibility = View.GONE
        }
    }

    /**
     * Every click handler below first performs its own navigation or tracking, then passes the
     * tapped view to the auto-track helper.
     */
    @SensorsDataInstrumented
    private fun onFollowingClick(view: View) {
        openFollowList(User.TYPE_FOLLOWING)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onFollowersClick(view: View) {
        openFollowList(User.TYPE_FOLLOWERS)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onCollectClick(view: View) {
        // Opens the collection page as a web view at a fixed URL.
        AppRoutes.instance.openWebViewWithUrl(CommonConst.LinkUrlBuilder.COLLECTION_URL).navigation()
        trackPositionClick("收藏")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onHistoryClick(view: View) {
        // The history tap has no position tracking label, unlike the other entries.
        AppRoutes.instance.openViewHistory().navigation().get()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAvatarClick(view: View) {
        openProfilePage()
        trackPositionClick("头像")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onProfileClick(view: View) {
        openProfilePage()
        trackPositionClick("个人主页")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onUserNameClick(view: View) {
        openProfilePage()
        trackPositionClick("昵称")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onOtherAreaClick(view: View) {
        openProfilePage()
        trackPositionClick("其他区域")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
