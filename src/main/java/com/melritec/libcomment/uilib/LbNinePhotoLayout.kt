package com.melritec.libcomment.uilib

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.melritec.common.global.entity.CommonPhoto
import com.melritec.core.uitls.DensityUtils

/**
 * A post's photos in rows of a fixed number of columns, at most nine until expanded: the ninth
 * cell then shows how many more there are, and a tap on it asks the delegate to expand.
 */
class LbNinePhotoLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    interface Delegate {
        fun onClickNinePhotoItem(ninePhotoLayout: LbNinePhotoLayout, itemView: View, position: Int, photo: CommonPhoto, photoList: List<CommonPhoto>)
        fun onClickExpand(ninePhotoLayout: LbNinePhotoLayout, itemView: View, position: Int, photo: CommonPhoto, photoList: List<CommonPhoto>)
    }

    /** The image views of the photos shown, in order. */
    val views: MutableList<ImageView> = mutableListOf()

    /** The position of the last photo tapped. */
    var currentClickItemPosition: Int = 0
        private set

    private var delegate: Delegate? = null
    private var fixColumn = 3
    private var expand = false
    private var photos: List<CommonPhoto> = emptyList()

    init {
        orientation = VERTICAL
    }

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    fun setFixColum(column: Int) {
        fixColumn = column.coerceAtLeast(1)
    }

    fun setIsExpand(expand: Boolean) {
        this.expand = expand
    }

    fun setData(photos: MutableList<CommonPhoto>, articleId: String?) {
        this.photos = photos
        expand = false
        updateLayout()
    }

    fun updateLayout() {
        removeAllViews()
        views.clear()
        val shown = if (expand || photos.size <= MAX_COLLAPSED) photos.size else MAX_COLLAPSED
        val gap = DensityUtils.dp(4f)
        var row: LinearLayout? = null
        for (position in 0 until shown) {
            if (position % fixColumn == 0) {
                row = LinearLayout(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp(CELL_DP))) }
            }
            val photo = photos[position]
            val cell = FrameLayout(context)
            val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; setBackgroundColor(Color.LTGRAY) }
            cell.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            Glide.with(image).load(photo.url).into(image)
            views.add(image)
            val more = !expand && position == shown - 1 && photos.size > shown
            if (more) {
                cell.addView(TextView(context).apply {
                    text = "+${photos.size - shown}"
                    textSize = 18f
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.argb(0x80, 0, 0, 0))
                    gravity = Gravity.CENTER
                }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
            cell.setOnClickListener {
                currentClickItemPosition = position
                if (more) delegate?.onClickExpand(this, it, position, photo, photos)
                else delegate?.onClickNinePhotoItem(this, it, position, photo, photos)
            }
            row?.addView(cell, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { setMargins(gap / 2, gap / 2, gap / 2, gap / 2) })
        }
        // The last row keeps its cells the width of a full row's.
        val last = shown % fixColumn
        if (last != 0) repeat(fixColumn - last) { row?.addView(View(context), LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
    }

    private companion object {
        const val MAX_COLLAPSED = 9
        const val CELL_DP = 100f
    }
}
