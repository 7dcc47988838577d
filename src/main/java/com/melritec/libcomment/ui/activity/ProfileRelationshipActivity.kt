package com.melritec.libcomment.ui.activity

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.FollowUser
import com.melritec.android.mdcomment.export.entity.ProfileFollowRecommend
import com.melritec.common.base.FBaseActivity
import com.melritec.common.global.entity.User
import com.melritec.common.mvp.BasePresenter
import com.melritec.common.router.RouterPaths
import com.melritec.libcomment.R

/**
 * A member's follow lists (the Mine tab's and profile's Following / Followers): two tabs, each a
 * list of members. Extras: tab (User.TYPE_FOLLOWING or TYPE_FOLLOWERS), title, memberId,
 * followingCount, followersCount.
 */
@Route(path = RouterPaths.CommunityPaths.relationshipOld)
class ProfileRelationshipActivity : FBaseActivity<BasePresenter<*, *>>() {
    private var memberId: String? = null
    private var tab = User.TYPE_FOLLOWING
    private val adapter = MemberAdapter()

    override fun getLayoutId(): Int = R.layout.comment_activity_profile_relationship

    override fun initParams() {
        memberId = intent.getStringExtra("memberId")
        tab = intent.getStringExtra("tab") ?: User.TYPE_FOLLOWING
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tv_relationship_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tab_following).apply {
            text = getString(R.string.comment_relationship_following, intent.getStringExtra("followingCount") ?: "0")
            setOnClickListener { select(User.TYPE_FOLLOWING) }
        }
        findViewById<TextView>(R.id.tab_followers).apply {
            text = getString(R.string.comment_relationship_followers, intent.getStringExtra("followersCount") ?: "0")
            setOnClickListener { select(User.TYPE_FOLLOWERS) }
        }
        findViewById<RecyclerView>(R.id.rv_relationship).apply {
            layoutManager = LinearLayoutManager(this@ProfileRelationshipActivity)
            adapter = this@ProfileRelationshipActivity.adapter
        }
        select(tab)
    }

    private fun select(type: String) {
        tab = type
        findViewById<TextView>(R.id.tab_following).isSelected = type == User.TYPE_FOLLOWING
        findViewById<TextView>(R.id.tab_followers).isSelected = type == User.TYPE_FOLLOWERS
        SocialApiClient.inApi.fetchRelationship(memberId, type).bindLifecycle(this).enqueue(object : RequestCallback<ProfileFollowRecommend> {
            override fun onReqSuccess(result: ProfileFollowRecommend?) {
                if (tab == type) adapter.submit(result?.list.orEmpty())
            }
        })
    }

    private class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var members: List<FollowUser> = emptyList()

        fun submit(list: List<FollowUser>) {
            members = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context).apply {
                gravity = Gravity.CENTER_VERTICAL
                minHeight = (56 * resources.displayMetrics.density).toInt()
                setPadding(minHeight / 3, 0, minHeight / 3, 0)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = members[position].name
        }

        override fun getItemCount(): Int = members.size
    }
}
