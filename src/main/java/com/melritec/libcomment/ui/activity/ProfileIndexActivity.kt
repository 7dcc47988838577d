package com.melritec.libcomment.ui.activity

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.api.CommentRouter
import com.melritec.android.mdcomment.export.inter.CommentActionCallback
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.OnUserFollowChangeEvent
import com.melritec.common.global.entity.User
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.RouterPaths
import com.melritec.common.router.service.AccountService
import com.melritec.libcomment.R
import com.melritec.libcomment.ui.fragment.ProfileActivityFragment
import com.melritec.libcomment.ui.fragment.ProfileStockFragment
import com.melritec.libcomment.viewmodel.ProfileViewModel
import eventbus.EventBusHelper

/**
 * A member's profile page: the header (name, introduction, following and followers, which open the follow
 * lists, and a follow button on another member's page) over two tabs, the member's posts
 * (ProfileActivityFragment) and watched stocks (ProfileStockFragment). Extras: memberId, or isSelf for the
 * signed-in member.
 */
@Suppress("DEPRECATION")
@Route(path = RouterPaths.CommunityPaths.profileIndexOld)
class ProfileIndexActivity : FBaseActivity<BasePresenter<*, *>>() {
    private val accountService = AppRoutes.instance.openAccountService().route().service<AccountService>()
    private val viewModel by lazy { ViewModelProvider(this).get(ProfileViewModel::class.java) }
    private var memberId = ""

    override fun getLayoutId(): Int = R.layout.comment_activity_profile_index

    override fun initParams() {
        memberId = (if (intent.getBooleanExtra("isSelf", false)) accountService.getMemberId() else intent.getStringExtra("memberId")) ?: ""
    }

    override fun initViews() {
        val follow = findViewById<TextView>(R.id.tv_profile_follow)
        follow.visibility = if (memberId == accountService.getMemberId()) View.GONE else View.VISIBLE
        follow.setOnClickListener {
            CommentRouter.commentService().navigate().get().likeComment(memberId, object : CommentActionCallback {
                override fun onActionResult(memberId: String, success: Boolean, following: Boolean) {
                    EventBusHelper.post(OnUserFollowChangeEvent(memberId, success, following))
                    if (success) {
                        viewModel.updateFollowing(following)
                        viewModel.loadMemberSocial(this@ProfileIndexActivity, memberId, true)
                    }
                }
            })
        }
        viewModel.scopes.observe(this) {
            follow.setText(if (it?.following == true) R.string.comment_followed else R.string.comment_follow)
        }
        viewModel.memberSocial.observe(this) { bindHeader(it?.profile) }
        findViewById<TextView>(R.id.tab_profile_posts).setOnClickListener { select(it, ProfileActivityFragment.newInstance(memberId)) }
        findViewById<TextView>(R.id.tab_profile_stocks).setOnClickListener { select(it, ProfileStockFragment.newInstance(memberId)) }
        select(findViewById(R.id.tab_profile_posts), ProfileActivityFragment.newInstance(memberId))
        viewModel.loadMemberSocial(this, memberId)
    }

    private fun bindHeader(profile: User?) {
        findViewById<TextView>(R.id.tv_profile_name).text = profile?.nickname ?: profile?.name
        findViewById<TextView>(R.id.tv_profile_description).text = profile?.description
        val following = "${profile?.following_count ?: 0}"
        val followers = "${profile?.followers_count ?: 0}"
        findViewById<TextView>(R.id.tv_profile_following).apply {
            text = getString(R.string.comment_relationship_following, following)
            setOnClickListener { openRelationship(User.TYPE_FOLLOWING, profile, following, followers) }
        }
        findViewById<TextView>(R.id.tv_profile_followers).apply {
            text = getString(R.string.comment_relationship_followers, followers)
            setOnClickListener { openRelationship(User.TYPE_FOLLOWERS, profile, following, followers) }
        }
    }

    private fun openRelationship(tab: String, profile: User?, following: String, followers: String) {
        AppRoutes.instance.openRelationship(tab, profile?.nickname ?: "", memberId, following, followers).navigate(this)
    }

    private fun select(tab: View, page: Fragment) {
        findViewById<View>(R.id.tab_profile_posts).isSelected = tab.id == R.id.tab_profile_posts
        findViewById<View>(R.id.tab_profile_stocks).isSelected = tab.id == R.id.tab_profile_stocks
        supportFragmentManager.beginTransaction().replace(R.id.fl_profile_content, page).commit()
    }
}
