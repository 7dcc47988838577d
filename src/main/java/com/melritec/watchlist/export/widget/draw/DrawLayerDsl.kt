package com.melritec.watchlist.export.widget.draw

import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * The drawing language of the watchlist rows: a layer's callback fills a [DrawLayerBuilder] with
 * text cells, and [BaseDrawLayerView] draws them on its canvas and sends taps to their click
 * actions. A callback may also lay its texts out in boxes ([DrawLayerBuilder.Column],
 * [DrawLayerBuilder.Row], [DrawLayerBuilder.Text], [DrawLayerBuilder.Space]), which the view
 * places and sizes itself by.
 */
object DrawLayerDsl {

    /** [Box.gravity] bits: the content centred vertically, at the end (right), centred both ways. */
    const val CENTER_VERTICAL = 2
    const val END = 32
    const val CENTER = 64

    /** One text at a place: x is the left, centre or right edge as align says, y the baseline. */
    class TextCell {
        var text: String = ""
        var x = 0f
        var y = 0f
        var textSize = 0f
        var color = 0
        var align: Paint.Align = Paint.Align.LEFT
        /** Fill behind the text, 0 for none; the box is [x] .. [x] + [boxWidth] wide, left-aligned. */
        var background = 0
        var boxWidth = 0f
        var bold = false
        var onClick: (() -> Unit)? = null
    }

    /** A box of the layout: sizes in px, 0 to take the content's; padding is left, top, right, bottom. */
    open class Box(internal val vertical: Boolean) {
        var width = 0f
        var height = 0f
        var gravity = 0
        var padding = FloatArray(4)
        var marginTop = 0f
        var background: Drawable? = null
        var click: (() -> Unit)? = null
        internal val children = ArrayList<Box>()
        internal val frame = RectF()
    }

    class TextBox(val text: String) : Box(false) {
        var contentColor = 0
        var fontSize = 0f
        var isBold = false
    }

    /** Collects the cells of one row; width and height are the view's own. */
    class DrawLayerBuilder(val width: Float, val height: Float) {
        val cells = ArrayList<TextCell>()
        val boxes = ArrayList<Box>()
        private var parent: Box? = null

        fun text(block: TextCell.() -> Unit) {
            cells.add(TextCell().apply(block))
        }

        fun clear() {
            cells.clear()
            boxes.clear()
        }

        fun Column(config: Box.() -> Unit, content: DrawLayerBuilder.() -> Unit) = add(Box(true).apply(config), content)

        fun Row(config: Box.() -> Unit, content: DrawLayerBuilder.() -> Unit) = add(Box(false).apply(config), content)

        fun Text(text: String, config: TextBox.() -> Unit) = add(TextBox(text).apply(config)) {}

        fun Space(config: Box.() -> Unit) = add(Box(false).apply(config)) {}

        private fun add(box: Box, content: DrawLayerBuilder.() -> Unit) {
            (parent?.children ?: boxes).add(box)
            val outer = parent
            parent = box
            content()
            parent = outer
        }

        /**
         * Sizes and places the boxes one under another from the top left, then turns their texts into
         * cells; returns the size they take (0 x 0 without boxes).
         */
        fun layout(paint: Paint): RectF {
            val size = RectF()
            for (box in boxes) {
                measure(box, paint)
                place(box, 0f, size.bottom + box.marginTop)
                size.union(0f, 0f, box.frame.right, box.frame.bottom)
            }
            boxes.forEach { addCells(it) }
            return size
        }

        private fun measure(box: Box, paint: Paint) {
            var w: Float
            var h: Float
            if (box is TextBox) {
                paint.textSize = box.fontSize
                w = paint.measureText(box.text)
                h = box.fontSize * 1.3f
            } else {
                w = 0f
                h = 0f
                for (child in box.children) {
                    measure(child, paint)
                    if (box.vertical) {
                        w = maxOf(w, child.frame.width())
                        h += child.frame.height() + child.marginTop
                    } else {
                        w += child.frame.width()
                        h = maxOf(h, child.frame.height() + child.marginTop)
                    }
                }
            }
            box.frame.set(0f, 0f, if (box.width > 0) box.width else w + box.padding[0] + box.padding[2],
                if (box.height > 0) box.height else h + box.padding[1] + box.padding[3])
        }

        private fun place(box: Box, left: Float, top: Float) {
            box.frame.offsetTo(left, top)
            val inner = RectF(left + box.padding[0], top + box.padding[1], box.frame.right - box.padding[2], box.frame.bottom - box.padding[3])
            var x = inner.left
            var y = inner.top
            for (child in box.children) {
                val w = child.frame.width()
                val h = child.frame.height()
                if (box.vertical) {
                    val cx = when {
                        box.gravity and CENTER != 0 -> inner.centerX() - w / 2
                        box.gravity and END != 0 -> inner.right - w
                        else -> inner.left
                    }
                    place(child, cx, y + child.marginTop)
                    y += child.marginTop + h
                } else {
                    val cy = if (box.gravity and (CENTER or CENTER_VERTICAL) != 0) inner.centerY() - h / 2 else inner.top + child.marginTop
                    place(child, x, cy)
                    x += w
                }
            }
        }

        private fun addCells(box: Box) {
            if (box is TextBox) {
                cells.add(TextCell().apply {
                    text = box.text
                    textSize = box.fontSize
                    color = box.contentColor
                    bold = box.isBold
                    align = when {
                        box.gravity and CENTER != 0 -> Paint.Align.CENTER
                        box.gravity and END != 0 -> Paint.Align.RIGHT
                        else -> Paint.Align.LEFT
                    }
                    x = when (align) {
                        Paint.Align.CENTER -> box.frame.centerX() + (box.padding[0] - box.padding[2]) / 2
                        Paint.Align.RIGHT -> box.frame.right - box.padding[2]
                        else -> box.frame.left + box.padding[0]
                    }
                    y = if (box.gravity and (CENTER or CENTER_VERTICAL) != 0) box.frame.centerY() + (box.padding[1] - box.padding[3]) / 2 + box.fontSize * 0.35f
                    else box.frame.top + box.padding[1] + box.fontSize
                })
            }
            box.children.forEach { addCells(it) }
        }

        /** The boxes with a fill or a click action, inner ones last. */
        fun decorated(): List<Box> = ArrayList<Box>().also { list -> boxes.forEach { collect(it, list) } }

        private fun collect(box: Box, into: MutableList<Box>) {
            if (box.background != null || box.click != null) into.add(box)
            box.children.forEach { collect(it, into) }
        }
    }
}
