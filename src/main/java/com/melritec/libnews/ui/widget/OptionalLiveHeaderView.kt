/*
 * Shows a header card for the first entry of a list of live broadcasts, as an Epoxy model view.
 * Epoxy sets the props, then calls updateLiveView. That call sets the card's height and binds the
 * cover, title and status badge, and it attaches the two click handlers. Visibility changes are
 * reported for the first entry only. A click on the card opens the live detail page and records
 * analytics. The analytics module label is chosen from pageName.
 */
package com.melritec.libnews.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.OnVisibilityStateChanged
import com.airbnb.epoxy.VisibilityState
import com.melritec.android.mdnews.export.api.MdNewsRouter
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.android.mdnews.export.inter.ILiveBannerUtil
import com.melritec.common.kotlin.extends_.toPx
import com.melritec.common.router.AppRoutes
import com.melritec.common.utils.track.TrackUtils
import com.melritec.core.image.ImageLoader
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.DurationFormatter
import com.melritec.libnews.R
import com.melritec.libnews.databinding.MarketFollowLiveBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import listener.ItemVisibleListener
import skin.support.widget.SkinCompatLinearLayout

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class OptionalLiveHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SkinCompatLinearLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated with this view as parent and attached, so the layout's views become
     * children of this LinearLayout.
     */
    private val mBinding: MarketFollowLiveBinding = MarketFollowLiveBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = LinearLayout.HORIZONTAL
        // The card gets 20dp of padding at the sides, 12dp at the top and none at the bottom.
        val horizontalMargin = 20.toPx()
        val topMargin = 12.toPx()
        setPadding(horizontalMargin, topMargin, horizontalMargin, 0)
    }

    /**
     * IgnoreRequireHashCode skips Epoxy's build-time check that the prop type implements
     * equals/hashCode.
     */
    @set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    var lives: List<LiveEntity>? = null

    /**
     * As a callback prop, this is left out of Epoxy's model diffing and is cleared when the view
     * is unbound.
     */
    @set:CallbackProp
    var visibleListener: ItemVisibleListener<LiveEntity>? = null

    @set:CallbackProp
    var moreClickListener: OnClickListener? = null

    /**
     * Read only when the card is clicked, to choose the analytics module label.
     */
    @set:ModelProp
    var pageName: String? = null

    @OnVisibilityStateChanged
    fun onVisibilityStateChanged(visibilityState: Int) {
        // Only the first live is reported, at position 0, matching the single item this header
        // displays.
        if (visibilityState != VisibilityState.VISIBLE && visibilityState != VisibilityState.INVISIBLE) return
        lives?.firstOrNull()?.let {
            visibleListener?.onVisibleChanged(0, it, visibilityState == VisibilityState.VISIBLE)
        }
    }

    @AfterPropsSet
    fun updateLiveView() {
        // A null or empty list collapses the card to zero height, and the card is then reused at
        // 98dp when entries arrive.
        if (lives.isNullOrEmpty()) {
            layoutParams = layoutParams?.apply {
                height = 0
            }
            return
        }
        layoutParams = layoutParams?.apply {
            height = 98.toPx()
        }
        val item = lives?.firstOrNull() ?: return
        val cover = item.cover
        // With no cover the image view is cleared (a null url cancels any earlier load), so a
        // recycled view shows no earlier cover.
        ImageLoader.load(mBinding.ivCover, cover)
        mBinding.tvLiveTitle.text = item.title
        // Both listeners are set again on every bind, so the card's lambda captures the entry
        // being shown now.
        mBinding.tvMore.setOnClickListener(this::onMoreClicked)
        mBinding.layoutLive.setOnClickListener { onLiveItemClicked(item, it) }
        // The upcoming marker is hidden first, and only status 1 shows it again, so a recycled
        // card does not keep it.
        mBinding.viewUpcoming.visibility = View.GONE
        when (item.status) {
            2 -> { //直播中
                mBinding.tvLiveStatus.setText(R.string.comment_live_playing_topiclist)
                mBinding.layoutLiveStatus.setBackgroundResource(R.color.common_color_new_brand1)
                // The animation started here is cleared in onDetachedFromWindow.
                val livingUtils = MdNewsRouter.liveBannerUtil().navigation().target() as ILiveBannerUtil
                livingUtils.startLivingAnimation(mBinding.rbTipLiving)
            }
            3, 4 -> { //回放或已结束
                // The duration is multiplied by 1000 before formatting; for example, 90 becomes
                // 90000.
                mBinding.tvLiveStatus.text = DurationFormatter.format(item.duration * 1000)
                mBinding.layoutLiveStatus.setBackgroundResource(R.color.color_07121C_60)
            }
            1 -> { //预告
                mBinding.viewUpcoming.visibility = View.VISIBLE
                mBinding.tvLiveStatus.text = DateUtils.formatDateTime(item.started_at)
                mBinding.layoutLiveStatus.setBackgroundResource(R.color.color_07121C_60)
            }
            else -> {}
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mBinding.rbTipLiving.clearAnimation()
    }


    @SensorsDataInstrumented
    private fun onMoreClicked(view: View) {
        moreClickListener?.onClick(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onLiveItemClicked(item: LiveEntity, view: View) {
        // The detail page opens first. A tracking event follows only when pageName contains one of
        // the two keys. The checks run in order, so a name containing both keys gets the first
        // label. Any other name leaves module empty, and trackContentClick is skipped.
        AppRoutes.instance.openNewsLiveDetail(item.id).navigation()
        var module = ""
        if (pageName?.contains("stock_detail_news") == true) {
            module = "个股资讯"
        } else if (pageName?.contains("follow_drawer_news") == true) {
            module = "关注动态"
        }
        if (!TextUtils.isEmpty(module)) {
            TrackUtils.trackContentClick(item.id, module, "直播", null, null)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
