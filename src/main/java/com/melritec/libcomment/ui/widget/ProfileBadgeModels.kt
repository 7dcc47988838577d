package com.melritec.libcomment.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.bumptech.glide.Glide
import com.melritec.common.global.entity.BadgeItem
import com.melritec.libcomment.R

/**
 * The medal wall's header: whose badges these are and how many the member has.
 */
class ProfileMyBadgesView : EpoxyModel<View>() {
    private var isSelf = false
    private var nickname: String? = null
    private var badgeItems: List<BadgeItem>? = null
    private var unObtainedBadgeItems: List<BadgeItem>? = null
    private var badgeCount = 0

    fun isSelf(isSelf: Boolean) = apply { this.isSelf = isSelf }

    fun nickname(nickname: String?) = apply { this.nickname = nickname }

    fun badgeItems(items: List<BadgeItem>?) = apply { badgeItems = items }

    fun unObtainedBadgeItems(items: List<BadgeItem>?) = apply { unObtainedBadgeItems = items }

    fun badgeCount(count: Int) = apply { badgeCount = count }

    override fun getDefaultLayout(): Int = R.layout.comment_item_profile_my_badges

    override fun bind(view: View) {
        super.bind(view)
        val res = view.resources
        view.findViewById<TextView>(R.id.tv_badges_title).text =
            if (isSelf) res.getString(R.string.comment_badges_mine) else res.getString(R.string.comment_badges_of, nickname ?: "")
        view.findViewById<TextView>(R.id.tv_badges_count).text = res.getString(R.string.comment_badges_count, badgeCount)
    }

    override fun equals(other: Any?): Boolean = other is ProfileMyBadgesView && super.equals(other) && other.isSelf == isSelf &&
            other.nickname == nickname && other.badgeCount == badgeCount && other.badgeItems == badgeItems &&
            other.unObtainedBadgeItems == unObtainedBadgeItems

    override fun hashCode(): Int = ((super.hashCode() * 31 + (nickname?.hashCode() ?: 0)) * 31 + badgeCount) * 31 + isSelf.hashCode()
}

/**
 * A row of up to three badges: icon and name; a badge not obtained is shown faded.
 */
class ProfileBadgeRowItemView : EpoxyModel<View>() {
    private var badgeItems: List<BadgeItem>? = null
    private var isObtained = false
    private var isSelf = false

    fun badgeItems(items: List<BadgeItem>?) = apply { badgeItems = items }

    /** Every badge of the row is obtained; otherwise each badge's own flag tells. */
    fun isObtained(obtained: Boolean) = apply { isObtained = obtained }

    fun isSelf(isSelf: Boolean) = apply { this.isSelf = isSelf }

    override fun getDefaultLayout(): Int = R.layout.comment_item_profile_badge_row

    override fun bind(view: View) {
        super.bind(view)
        val cells = listOf(R.id.badge_cell_1 to (R.id.iv_badge_1 to R.id.tv_badge_1), R.id.badge_cell_2 to (R.id.iv_badge_2 to R.id.tv_badge_2),
            R.id.badge_cell_3 to (R.id.iv_badge_3 to R.id.tv_badge_3))
        cells.forEachIndexed { i, (cellId, ids) ->
            val badge = badgeItems?.getOrNull(i)
            val cell = view.findViewById<View>(cellId)
            cell.visibility = if (badge == null) View.INVISIBLE else View.VISIBLE
            badge ?: return@forEachIndexed
            cell.alpha = if (isObtained || badge.obtained) 1f else 0.4f
            view.findViewById<TextView>(ids.second).text = badge.name
            val icon = view.findViewById<ImageView>(ids.first)
            if (badge.icon.isNullOrEmpty()) {
                Glide.with(icon).clear(icon)
                icon.setImageResource(R.mipmap.comment_badge_placeholder)
            } else Glide.with(icon).load(badge.icon).placeholder(R.mipmap.comment_badge_placeholder).into(icon)
        }
    }

    override fun equals(other: Any?): Boolean = other is ProfileBadgeRowItemView && super.equals(other) && other.badgeItems == badgeItems &&
            other.isObtained == isObtained && other.isSelf == isSelf

    override fun hashCode(): Int = (super.hashCode() * 31 + (badgeItems?.size ?: 0)) * 31 + isObtained.hashCode()
}

/** A thin line across the wall, inset by the padding on both sides. */
class ProfileBadgeDividerView : EpoxyModel<View>() {
    private var dividerPadding = 0

    fun dividerPadding(padding: Int) = apply { dividerPadding = padding }

    override fun getDefaultLayout(): Int = R.layout.comment_item_profile_badge_divider

    override fun bind(view: View) {
        super.bind(view)
        view.setPadding(dividerPadding, 0, dividerPadding, 0)
    }

    override fun equals(other: Any?): Boolean = other is ProfileBadgeDividerView && super.equals(other) && other.dividerPadding == dividerPadding

    override fun hashCode(): Int = super.hashCode() * 31 + dividerPadding
}
