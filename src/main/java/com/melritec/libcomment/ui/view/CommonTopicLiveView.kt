/*
 * Renders one live-stream card with a cover image, a status badge and an optional red-envelope
 * tip. The constructor inflates the layout, and the child views are looked up lazily on first use.
 * bindLiveStatus turns a numeric status into the visible badge parts, a background colour and the
 * text, then loads the cover. A single posted check, run after the first layout, decides whether
 * the red-envelope text fits beside the cover. The live banner helper is fetched from the router
 * at construction and only animates the in-progress tip.
 */
package com.melritec.libcomment.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melritec.android.mdnews.export.api.MdNewsRouter
import com.melritec.android.mdnews.export.inter.ILiveBannerUtil
import com.melritec.common.kotlin.extends_.dp
import com.melritec.core.image.ImageLoader
import com.melritec.core.uitls.DateUtils
import com.melritec.core.uitls.DurationFormatter
import com.melritec.libcomment.R
import skin.support.constraint.SkinCompatConstraintLayout
import skin.support.content.res.SkinCompatResources
import kotlin.jvm.JvmOverloads

class CommonTopicLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : SkinCompatConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The lazy delegates push findViewById back to first access, which comes after init has
     * inflated the layout; plain initializers would run first and find nothing.
     */
    private val ivLiveCover: ImageView by lazy {
        findViewById<ImageView>(R.id.riv_image)
    }
    private val viewLiveStatus by lazy {
        findViewById<View>(R.id.ll_live_status)
    }
    private val tvLiveStatus: TextView by lazy {
        findViewById<TextView>(R.id.tv_live_status)
    }
    private val viewLivePre by lazy {
        findViewById<View>(R.id.view_live_pre)
    }
    private val viewTipLiving by lazy {
        findViewById<View>(R.id.rb_tip_living)
    }
    private val viewRedEnvTip by lazy {
        findViewById<View>(R.id.linear_red_envelope)
    }
    /**
     * Resolved eagerly at construction, and the cast throws ClassCastException if the router's
     * target does not implement ILiveBannerUtil.
     */
    private val liveBannerUtil: ILiveBannerUtil =
        MdNewsRouter.liveBannerUtil().navigation().target() as ILiveBannerUtil
    private val tvRedEnvelope by lazy {
        findViewById<View>(R.id.tv_red_envelope)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.common_topic_live_layout, this)
        val minRedEnvelopeGap = 10.dp
        // Posting waits until layout has set real right coordinates; before layout both are 0, the
        // gap is 0 and the text would always be hidden. This runs once per view instance, and
        // later bindLiveStatus calls do not run it again.
        post {
            updateRedEnvelopeVisibility(minRedEnvelopeGap)
        }
    }

    // Hides the red envelope text when the space to the cover's right edge is too small
    private fun updateRedEnvelopeVisibility(i:Int){
        // For example, with the cover's right at 300px, the tip's right at 285px and 10dp equal to
        // 20px at density 2, the 15px gap is below 20 and the text is hidden.
        if(ivLiveCover.right - viewRedEnvTip.right < i ){
            tvRedEnvelope.visibility = View.GONE
        }else{
            tvRedEnvelope.visibility = View.VISIBLE
        }
    }

    private fun setLiveCoverUrl(url: String?) {
        // A null URL is passed as an empty string, and the placeholder id is resolved through the
        // skin library so it follows the active skin.
        ImageLoader.loadImage(ivLiveCover, url ?: "", SkinCompatResources.getTargetResId(context, R.mipmap.bg_rect_placehold))
    }

    fun bindLiveStatus(liveStatus: Int = 1, liveDuration: Long = 0L, isShowRedEnvelopFlag: Boolean = false,
                       startedAt: Long = 0L, liveCoverUrl: String?, simpleTime: Boolean = false) {
        // Every indicator is reset before the switch so a reused view keeps nothing from its
        // previous binding.
        viewLiveStatus.visibility = View.VISIBLE
        viewTipLiving.visibility = View.GONE
        viewLivePre.visibility = View.GONE
        viewRedEnvTip.visibility = if (isShowRedEnvelopFlag) View.VISIBLE else View.GONE
        when (liveStatus) {
            1 -> {//未开播
                viewLivePre.visibility = View.VISIBLE
                // When simpleTime is true, formatTime is used instead of formatDateTime.
                tvLiveStatus.text = if (simpleTime) DateUtils.formatTime(startedAt) else DateUtils.formatDateTime(startedAt)
                viewLiveStatus.setBackgroundResource(R.color.color_07121C_60)
            }
            2 -> {//直播中
                viewTipLiving.visibility = View.VISIBLE
                // The animation is started again on each bind with this status.
                liveBannerUtil.startLivingAnimation(viewTipLiving)
                tvLiveStatus.setText(R.string.comment_live_playing_topiclist)
                viewLiveStatus.setBackgroundResource(R.color.common_color_new_brand1)
            }
            5 -> { //回放中
                tvLiveStatus.setText(R.string.comment_live_playback_ing_topiclist)
                viewLiveStatus.setBackgroundResource(R.color.color_07121C_60)
            }
            // For example, a liveDuration of 90 becomes 90000 before it is passed to the
            // formatter.
            3, 4 -> {
                // liveDuration is in seconds, as the live entities carry it.
                tvLiveStatus.text = DurationFormatter.format(liveDuration * 1000)
                viewLiveStatus.setBackgroundResource(R.color.color_07121C_60)
            }
            else -> {
                // For an unrecognised status the whole badge is hidden, but the cover is still
                // loaded below.
                viewLiveStatus.visibility = View.GONE
            }
        }
        setLiveCoverUrl(liveCoverUrl)
    }
}
