package com.melritec.market.mvp.ui.widget.stockDetail

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.melritec.android.mdnews.export.entity.NewsNotice
import com.melritec.market.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A company notice row (title and publish date). onBind/onUnbind listeners run when the row is bound to and
 * released from a view; the optional background and paddings are resource ids.
 */
class NewsNoticeModel : EpoxyModel<View>(), GeneratedModel<View> {
    private var notice: NewsNotice? = null
    private var counterId: String? = null
    private var itemPosition = 0
    private var backgroundRes: Int? = null
    private var paddingVertical: Int? = null
    private var paddingHorizontal: Int? = null
    private var clickListener: View.OnClickListener? = null
    private var boundListener: ((NewsNoticeModel, View, Int) -> Unit)? = null
    private var unboundListener: ((NewsNoticeModel, View) -> Unit)? = null

    override fun id(id: CharSequence?): NewsNoticeModel = apply { super.id(id) }
    fun notice(notice: NewsNotice?) = apply { this.notice = notice }
    fun counterId(counterId: String?) = apply { this.counterId = counterId }
    fun itemPosition(position: Int) = apply { itemPosition = position }
    fun index(index: Int) = itemPosition(index)
    fun backgroundRes(res: Int?) = apply { backgroundRes = res }
    fun paddingVertical(res: Int?) = apply { paddingVertical = res }
    fun paddingHorizontal(res: Int?) = apply { paddingHorizontal = res }
    fun clickListener(listener: View.OnClickListener?) = apply { clickListener = listener }
    fun onBind(listener: (NewsNoticeModel, View, Int) -> Unit) = apply { boundListener = listener }
    fun onUnbind(listener: (NewsNoticeModel, View) -> Unit) = apply { unboundListener = listener }

    override fun getDefaultLayout(): Int = R.layout.market_item_news_notice

    override fun bind(view: View) {
        super.bind(view)
        view.findViewById<TextView>(R.id.tv_notice_title).text = notice?.title
        val published = notice?.published_at ?: 0L
        view.findViewById<TextView>(R.id.tv_notice_time).text =
            if (published > 0) SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(published * 1000)) else ""
        backgroundRes?.let { view.setBackgroundResource(it) }
        val res = view.resources
        val v = paddingVertical?.let { res.getDimensionPixelSize(it) } ?: view.paddingTop
        val h = paddingHorizontal?.let { res.getDimensionPixelSize(it) } ?: view.paddingLeft
        view.setPadding(h, v, h, v)
        view.setOnClickListener(clickListener)
    }

    override fun handlePreBind(holder: EpoxyViewHolder, objectToBind: View, position: Int) {
    }

    override fun handlePostBind(view: View, position: Int) {
        boundListener?.invoke(this, view, position)
    }

    override fun unbind(view: View) {
        view.setOnClickListener(null)
        unboundListener?.invoke(this, view)
        super.unbind(view)
    }
}
