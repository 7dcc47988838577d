/*
 * Chooses the follow button's text color and background from a user's follow state, read through
 * the skin library. @JvmStatic exposes each method as a static one to Java.
 */
package com.melritec.libcomment.util

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import appcontext.AppContextHolder
import com.melritec.android.mdcomment.export.R
import com.melritec.common.global.entity.User
import kotlin.jvm.JvmStatic
import skin.support.content.res.SkinCompatResources

object UserFollowStyle {

    @JvmStatic
    @ColorInt
    fun getFollowTextColor(user: User): Int = SkinCompatResources.getColor(
        AppContextHolder.getContext(),
        if (isFollowed(user)) R.color.text_color_3
        else R.color.text_color_1
    )

    @JvmStatic
    fun getFollowButtonBackground(user: User): Drawable? = SkinCompatResources.getDrawable(
        AppContextHolder.getContext(),
        if (isFollowed(user)) R.drawable.common_line_color_stroke_r8
        else R.drawable.common_text_color_1_stroke_r8
    )

    /**
     * A user counts as followed when either mutual following or one-way following is set.
     */
    @JvmStatic
    fun isFollowed(user: User): Boolean = user.isFollowEachOther || user.isFollowing
}
