/*
 * Holds one topic-source tag (its type, id, display name and display flags) as an immutable value,
 * and supplies the shared rounded background for such tags. The extra constructors and the *Value
 * getters are other ways in to the same eight properties. Equality and hashing come from the
 * primary constructor, so they cover all eight.
 */
package com.melritec.libcomment.ui.widget

import android.graphics.drawable.Drawable
import appcontext.AppContextHolder
import com.melritec.common.kotlin.extends_.dp
import com.melritec.common.utils.DrawableUtils
import com.melritec.core.uitls.ColorUtils
import com.melritec.libcomment.R
import skin.support.content.res.SkinCompatResources

/**
 * Description: 话题来源 tail model
 */
data class TopicSourceTailModel @JvmOverloads constructor(
    val type: String,
    val id: String?,
    val name: String,
    val collectionCreatorId: String? = null,
    val parentUrl: String? = null,
    val isEditable: Boolean = false,
    val hot_type: Int = 0,
    val needEllipsize: Boolean = true
) {

    /**
     * Leaves collectionCreatorId and parentUrl null, and keeps the defaults hot_type 0 and
     * needEllipsize true.
     */
    constructor(type: String, id: String?, name: String, isEditable: Boolean) :
        this(type, id, name, null, null, isEditable)

    /**
     * As above, but also passes hotType through; needEllipsize stays true.
     */
    constructor(type: String, id: String?, name: String, isEditable: Boolean, hotType: Int) :
        this(type, id, name, null, null, isEditable, hotType)

    // The names the tag list (TopicSourceTailView) reads the fields by.
    val typeValue: String get() = type
    val idValue: String? get() = id
    val nameValue: String get() = name
    val parentUrlValue: String? get() = parentUrl
    val isEditableValue: Boolean get() = isEditable
    val hotTypeValue: Int get() = hot_type
    val isNeedEllipsizeValue: Boolean get() = needEllipsize

    companion object {
        const val TYPE_SUBJECT = "Subject"
        const val TYPE_COLLECTION = "Collection"
        const val TYPE_CONTAINER = "Container"
        const val TYPE_HASHTAG = "Hashtag"

        /**
         * Builds a new drawable on every call from the skin's current brand colour at 12% alpha,
         * with a 20.dp corner radius, so a tag made after a skin switch takes the new colour.
         */
        fun getBackgroundDrawable(): Drawable {
            return DrawableUtils.createRoundedDrawable(
                ColorUtils.withAlpha(
                    SkinCompatResources.getColor(
                        AppContextHolder.getContext(), R.color.common_color_new_brand
                    ), 0.12f
                ), 20.dp
            )
        }

        /** A tag's plain background (the list's name for getBackgroundDrawable). */
        fun defaultBackground(): Drawable = getBackgroundDrawable()
    }
}
