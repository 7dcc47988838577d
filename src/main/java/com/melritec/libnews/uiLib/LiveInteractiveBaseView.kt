/*
 * Base for live-message item views. Subclasses assign viewAvatar and tvTime and implement
 * setViewData, then call bindAvatar and bindTimeline to show the sender's avatar and the message
 * time. getRolePrefix builds the label in front of the sender's name by comparing the message's
 * member id with the signed-in account, which is looked up once through the router at
 * construction.
 */
package com.melritec.libnews.uiLib

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.service.AccountService
import com.melritec.common.uiLib.UserAvatarView
import com.melritec.common.uiLib.UserHomeHelper
import com.melritec.core.uitls.CollectionUtils2
import com.melritec.libnews.R
import com.melritec.libnews.entity.LiveMessagesEntity
import event.LiveAvatarClickEvent
import eventbus.EventBusHelper
import skin.support.widget.SkinCompatFrameLayout

abstract class LiveInteractiveBaseView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SkinCompatFrameLayout(context, attrs, defStyleAttr) {
    @JvmField
    val accountService: AccountService
    var viewAvatar: UserAvatarView? = null
    var tvTime: TextView? = null
    var hideTimeline: Boolean = false

    init {
        // The base init runs before any subclass init, so the service is ready for subclass
        // binding code.
        accountService = AppRoutes.instance.openAccountService().navigation().target() as AccountService
    }

    /**
     * Role label shown before the sender's name: "me", the user's first tag, anchor or assistant.
     */
    fun getRolePrefix(msg: LiveMessagesEntity.Message?): String = when {
        msg == null -> ""
        // member_id is compared as a string. Own messages get "me" even when the user also has
        // tags or a kind.
        msg.member_id.toString() == accountService.getMemberId() -> {
            "${getResString(R.string.news_live_detail_role_me)} "
        }
        msg.user != null -> {
            when {
                // Only the first tag is used. Kind 1 or 2 is checked only when there are no tags,
                // and any other kind gives an empty prefix.
                CollectionUtils2.isEmpty(msg.user.tags).not() -> "${msg.user.tags[0]} "
                msg.user.kind == 1 -> "${getResString(R.string.news_live_detail_role_anchor)} "
                msg.user.kind == 2 -> "${getResString(R.string.news_live_detail_role_assistant)} "
                else -> ""
            }
        }
        else -> ""
    }

    fun getResString(@StringRes resId: Int): String = context.getString(resId)

    abstract fun setViewData(data: LiveMessagesEntity.Message?)

    fun bindAvatar(msg: LiveMessagesEntity.Message?) {
        msg ?: return
        viewAvatar?.bindProfile(msg.profile)
        // The listener captures this msg, so rebinding with another message replaces it.
        viewAvatar?.setOnClickListener(View.OnClickListener {
            UserHomeHelper.openUserHome(context, msg.member_id.toString())
            EventBusHelper.post(LiveAvatarClickEvent())
        })
    }

    fun bindTimeline(message: LiveMessagesEntity.Message?) {
        message ?: return
        val time = tvTime ?: return
        // An empty displayTimeLine hides the view just like hideTimeline does. A missing tvTime
        // makes the whole call a no-op.
        if (hideTimeline || TextUtils.isEmpty(message.displayTimeLine)) {
            time.visibility = View.GONE
            return
        }
        time.visibility = View.VISIBLE
        time.text = message.displayTimeLine
    }
}
