package com.melritec.libcomment.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import callback.RequestCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.melritec.android.mdcomment.export.api.SocialApiClient
import com.melritec.android.mdcomment.export.entity.ProfileFollowRecommend
import com.melritec.common.global.entity.User
import com.melritec.common.global.entity.re.SelectDataEvent
import com.melritec.common.global.entity.re.SelectMentionEvent
import com.melritec.common.router.service.AccountService
import eventbus.EventBusHelper

/**
 * Picks a member to mention in a post: the members the signed-in member follows, one row each; a
 * tap hands the member's name to the editor (SelectDataEvent) and closes.
 */
class UserSearchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(list) })
        val memberId = ARouter.getInstance().navigation(AccountService::class.java)?.getMemberId()
        SocialApiClient.inApi.fetchRelationship(memberId, User.TYPE_FOLLOWING).bindLifecycle(this)
            .enqueue(object : RequestCallback<ProfileFollowRecommend> {
                override fun onReqSuccess(result: ProfileFollowRecommend?) {
                    result?.list.orEmpty().forEach { member ->
                        list.addView(TextView(this@UserSearchActivity).apply {
                            text = member.name
                            minHeight = (48 * resources.displayMetrics.density).toInt()
                            setOnClickListener {
                                EventBusHelper.post(SelectDataEvent(profile = SelectMentionEvent(member.name)))
                                finish()
                            }
                        })
                    }
                }
            })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserSearchActivity::class.java))
        }
    }
}
