/*
 * Epoxy model view for one live-stream card. Epoxy sets liveEntity and the two callback props,
 * then calls renderContent once they are set; it fills the cover, title, start time, booking
 * button and live badge. Visibility changes are passed on to visibleListener with the current
 * entity. bindClickListeners is separate: it takes its own item instead of reading liveEntity, and
 * wires cover and title taps to open the live detail page and send two tracking events.
 */
package com.melritec.libnews.uiLib

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.TextViewCompat
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.OnVisibilityStateChanged
import com.melritec.android.mdnews.export.entity.LiveEntity
import com.melritec.common.router.AppRoutes
import com.melritec.common.utils.DrawableUtils
import com.melritec.common.utils.track.TrackUtils
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.core.image.ImageLoader
import com.melritec.core.uitls.DateUtils
import com.melritec.libnews.R
import com.melritec.libnews.databinding.NewsLiveListItemViewBinding
import com.melritec.libnews.utils.LiveBookHelper
import listener.OnItemVisibleListener
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources
import unnamed.setVisible

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class LiveListItemView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: NewsLiveListItemViewBinding = NewsLiveListItemViewBinding.inflate(
            LayoutInflater.from(
                    context
            ),
            this,
            true
    )

    /**
     * IgnoreRequireHashCode lets Epoxy accept LiveEntity as a prop without requiring it to
     * override hashCode for diffing.
     */
    @set:ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    var liveEntity: LiveEntity? = null


    @set:CallbackProp
    var itemClickListener: OnClickListener? = null

    @set:CallbackProp
    var visibleListener: OnItemVisibleListener<LiveEntity>? = null

    @OnVisibilityStateChanged
    fun onVisibilityStateChanged(visibilityState: Int) {
        // Nothing is reported while no entity is bound. The first listener argument is always null
        // here.
        liveEntity?.let {
            visibleListener?.onVisibilityChanged(null, it, visibilityState)
        }
    }

    private fun trackClick(modeName: String, positionName: String, liveId: String) {
        // All three values go into one map under the event name, with live_id as a string.
        TrackDataUtils.trackEvent("community_element_click", hashMapOf<String, Any>(
                "mode_name" to modeName,
                "position_name" to positionName,
                "live_id" to liveId)
        )
    }

    private fun trackLiveView(liveId: String?) {
        // A null id skips the live-click tracking.
        liveId ?: return
        TrackUtils.trackLiveClick(
                liveId,
                "个股_全景",
                "直播",
                "最近直播",
                null
        )
    }

    @AfterPropsSet
    fun renderContent() {
        // A null entity collapses the whole card and skips setting the root click listener.
        if (liveEntity == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        liveEntity?.let { e ->
            binding.liveStatusTipView.bindLive(liveEntity)

            ImageLoader.loadImage(binding.ivCover, e.cover.orEmpty())
            binding.viewCover.setBackground(
                    DrawableUtils.createRoundDrawable(
                            R.color.news_live_list_bg,
                            resources.getDimensionPixelSize(R.dimen.card_radius_2),
                            R.color.news_live_list_bg,
                            1f
                    )
            )
            binding.tvTitle.text = e.title
            binding.tvTime.run {
                text = DateUtils.formatDateTime(e.started_at)
                // Auto-size is switched off first because TextView ignores setTextSize while
                // auto-size is on. The fixed 10sp size is then applied, and uniform auto-size is
                // turned back on between 8sp and 10sp in 1sp steps.
                TextViewCompat.setAutoSizeTextTypeWithDefaults(
                        this,
                        TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE
                )
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this, 8, 10, 1, TypedValue.COMPLEX_UNIT_SP
                )

            }
            // Status 1 shows the booking button, and its text, text colour and background each
            // switch on isBooked(). A tap calls LiveBookHelper.book with the current entity.
            // Nothing here redraws the button, so a new booking state appears only when props are
            // set and renderContent runs again.
            if (e.status == 1) {
                binding.tvBook.visibility = VISIBLE
                binding.tvBook.setTextColor(
                        if (e.isBooked()) SkinCompatResources.getColor(context, R.color.text_color_3) else SkinCompatResources.getColor(
                                context, R.color.color_neutral_colour_40
                        )
                )

                binding.tvBook.setText(if (e.isBooked()) R.string.news_live_pre_waited else R.string.news_live_pre_wait)
                binding.tvBook.setBgColor(if (e.isBooked()) R.color.main_btn_text_color else R.color.color_neutral_colour_11)
                binding.tvBook.setOnClickListener { LiveBookHelper.book(liveEntity, context) }
            } else {
                binding.tvBook.visibility = View.GONE
            }
            // The live badge shows only for status 2 or 4. Every other status, including 1, hides
            // it.
            binding.viewLiving.setVisible(e.status == 2 || e.status == 4)
        }

        // The listener is set on every render with an entity. A null itemClickListener clears any
        // earlier root handler.
        setOnClickListener(itemClickListener)

    }

    fun bindClickListeners(item: LiveEntity?) {
        // Cover and title taps do the same work and differ only in the position name sent. With a
        // null item or id, navigation is skipped. trackClick still sends "null" as live_id,
        // because toString on a null id gives that string, and trackLiveView returns early.
        binding.viewCover.setOnClickListener {
            item?.id?.let {
                AppRoutes.instance.openNewsLiveDetail(it).navigation()
            }
            trackClick("recent-live", "cover", item?.id.toString())
            trackLiveView(item?.id)
        }
        binding.tvTitle.setOnClickListener {
            item?.id?.let {
                AppRoutes.instance.openNewsLiveDetail(it).navigation()
            }
            trackClick("recent-live", "title", item?.id.toString())
            trackLiveView(item?.id)
        }
    }
}
