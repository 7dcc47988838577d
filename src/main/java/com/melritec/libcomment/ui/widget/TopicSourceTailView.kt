/*
 * Shows a horizontal row of topic tags built from TopicSourceTailModel items and rejects any item
 * whose name is already present. addItem and addItems append to items and to a parallel uniqueKeys
 * list, then call refresh, which redraws the adapter, hides the view when it is empty and reports
 * the new visibility. The inner adapter styles each row by type and hot value, shows a remove
 * control for editable items and logs exposure. Row taps route by type to a page and log a click,
 * while all touch events are also fed to a TouchClickHelper whose click handler calls
 * TopicViewClickHelper.
 */
package com.melritec.libcomment.ui.widget

import com.melritec.libcomment.util.TopicViewClickHelper
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melritec.android.mdcomment.export.util.TopicTrackUtil
import com.melritec.common.kotlin.extends_.DrawableTintUtils
import com.melritec.common.kotlin.extends_.ResourceColors
import com.melritec.common.router.AppRoutes
import com.melritec.common.uiLib.listener.TouchClickHelper
import com.melritec.common.utils.track.TrackInfo
import com.melritec.common.utils.track.TrackUtils
import com.melritec.common.utils.trackdata.TrackDataUtils
import com.melritec.common.webview.LBJsApi
import com.melritec.core.uitls.TextViewUtils
import com.melritec.libcomment.R
import com.melritec.libcomment.databinding.ItemViewTopicSourceTailBinding
import com.melritec.libcomment.util.HashtagHelper
import global.longbridge.libpierui.adapter.BaseBindingAdapter
import skin.support.content.res.SkinCompatResources

@SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
class TopicSourceTailView : RecyclerView {

    /**
     * Set only by addItems, even when null, and read by item clicks for the page name passed to
     * hashtag click tracking.
     */
    private var trackInfo: TrackInfo? = null
    private val items: MutableList<TopicSourceTailModel> = mutableListOf()
    /**
     * Holds the nameValue of each entry in items at the same index, so both lists must always be
     * added to and removed from together.
     */
    private val uniqueKeys: MutableList<String> = mutableListOf()
    /**
     * Called on every refresh with true when the view ended up VISIBLE.
     */
    var visibleListener: ((Boolean) -> Unit)? = null
    /**
     * Starts at 0 and is changed only through setFirstItemMarginLeft.
     */
    private val decoration = FirstItemMarginDecoration(0)

    // Turns a tap on the list into a click on the enclosing topic view
    private val touchHelper = TouchClickHelper(object : TouchClickHelper.Callback {
        override fun onClick(v: View?) {
            performParentClick()
        }
    })

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * Sets up a horizontal LinearLayoutManager, the margin decoration, the adapter with its row
     * click routing, and the touch forwarding, all before any item is added.
     */
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def) {
        layoutManager = LinearLayoutManager(context).also {
            it.orientation = LinearLayoutManager.HORIZONTAL
        }
        addItemDecoration(decoration)
        adapter = TopicSourceTailAdapter(items).also {
            it.setOnItemClickListener { _, _, position ->
                val item = items[position]
                // An item with an empty idValue ignores the tap completely, with no navigation and
                // no tracking.
                if (TextUtils.isEmpty(item.idValue).not()) {
                    // An editable item opens the hashtag list for selection instead of its own
                    // page, and its click is not tracked.
                    if (item.isEditableValue) {
                        AppRoutes.instance.openHashtagList("find", "select").navigate()
                    } else {
                        when (item.typeValue) {
                            "Container" -> {
                                AppRoutes.instance.openCommentContainerHashtagByContainer(item.idValue).navigate()
                                TrackUtils.trackHashtagClick(item.idValue, trackInfo?.pageName, "话题", "话题标签", null)
                            }
                            "Hashtag" -> {
                                AppRoutes.instance.openCommentContainerHashtagById(item.idValue).navigate()
                                TrackUtils.trackHashtagClick(item.idValue, trackInfo?.pageName, "话题", "话题标签", null)
                            }
                            "Collection" -> {
                                AppRoutes.instance.openCollection(item.idValue).navigate()
                            }
                            "Subject" -> {
                                // A Subject with no parentUrlValue returns here, so the
                                // TopicTrackUtil click below is skipped as well.
                                if (TextUtils.isEmpty(item.parentUrlValue)) {
                                    return@setOnItemClickListener
                                }
                                AppRoutes.instance.openWebViewWithApi(item.parentUrlValue, LBJsApi::class.java).navigate()
                            }
                            else -> {

                            }
                        }

                        // Types that fall into the empty else branch still reach this call, so
                        // they are tracked without navigating, and only Collection is excluded.
                        if (item.typeValue != "Collection") {
                            TopicTrackUtil.trackClick(
                                item.idValue ?: "",
                                item.nameValue ?:"",
                                TrackDataUtils.getDynamicSuperPageParameter()
                            )
                        }
                    }
                }
            }
        }
        isNestedScrollingEnabled = false
        // Returning false leaves the event unconsumed, so RecyclerView still scrolls and delivers
        // row clicks while touchHelper watches the same events.
        setOnTouchListener { v, event ->
            touchHelper.handleTouchEvent(v, event)
            false
        }
    }

    /**
     * For each item in order, returns its idValue, or its nameValue when the id is null or empty.
     * For example, an item with id "12" and an item with no id named "abc" give ["12", "abc"].
     */
    fun getTagList(): Array<String> {
        val list:MutableList<String> = mutableListOf()
        for (item in items){
            if (item.idValue.isNullOrEmpty()){
                list.add(item.nameValue)
            }else{
                list.add(item.idValue?:"")
            }
        }
        return list.toTypedArray()
    }

    /**
     * 添加单个话题
     */
    fun addItem(item: TopicSourceTailModel?): Boolean {
        // Duplicates are detected by nameValue only, so two items with different ids but the same
        // name keep just the first one.
        if (item == null || item.nameValue.isEmpty()) return false
        val key = item.nameValue
        return if (uniqueKeys.contains(key).not()) {
            uniqueKeys.add(key)
            items.add(item)
            refresh()
            true
        } else {
            false
        }
    }

    /**
     *  批量添加话题
     */
    fun addItems(items: List<TopicSourceTailModel>?, trackInfo:TrackInfo? = null): Boolean {
        if (items.isNullOrEmpty()) return false
        var flag = false
        this.trackInfo = trackInfo
        for (item in items) {
            val key = item.nameValue
            // Items with a null or empty name, and names already in uniqueKeys, are skipped, and
            // this also covers names repeated within the same input list.
            if (key != null && key.isNotEmpty() && uniqueKeys.contains(key).not()) {
                uniqueKeys.add(key)
                this.items.add(item)
                flag = true
            }
            // Exposure is logged for every input item, including ones skipped as empty or
            // duplicate.
            if (trackInfo != null){
                TrackUtils.trackHashtagExposure(item.idValue,trackInfo.pageName,"话题","话题标签",null)
            }
        }
        if (flag) {
            refresh()
        }
        return flag
    }

    fun clearItems() {
        items.clear()
        uniqueKeys.clear()
        // The refresh runs first, so with no items the view becomes GONE and visibleListener gets
        // false before the scroll reset.
        refresh()
        scrollToPosition(0)
    }

    /**
     * Counts the items held by this view, which is separate from RecyclerView's adapter item
     * count.
     */
    fun getItemCount(): Int = items.size

    fun setFirstItemMarginLeft(marginLeft: Int) {
        decoration.setFirstMarginLeft(marginLeft)
    }

    private fun refresh() {
        adapter?.notifyDataSetChanged()
        // An empty list hides the view with GONE, so it takes no layout space.
        visibility = if (items.isNullOrEmpty()) GONE else VISIBLE
        visibleListener?.invoke(visibility == VISIBLE)
    }

    private fun performParentClick() {
        // Clicks the nearest CommonTopicView. If there is none, the tap does nothing.
        TopicViewClickHelper.handleClick(this)
    }

    /**
     * Is an inner class so that the remove control can edit the outer items and uniqueKeys lists
     * and call refresh.
     */
    inner class TopicSourceTailAdapter(list: MutableList<TopicSourceTailModel>) : BaseBindingAdapter<ItemViewTopicSourceTailBinding, TopicSourceTailModel>(list) {
        override fun getLayoutResId(viewType: Int): Int {
            return R.layout.item_view_topic_source_tail
        }

        override fun onBindItem(
            binding: ItemViewTopicSourceTailBinding?,

            item: TopicSourceTailModel?,
            position: Int,
            holder: BaseViewHolder?
        ) {
            if (binding == null) return
            // An empty name clears the text, so a recycled row does not keep showing its previous
            // text.
            if (TextUtils.isEmpty(item?.nameValue)) {
                binding.d.text = ""
            } else if (item?.isNeedEllipsizeValue == true) {
                val name = item.nameValue
                val paint = binding.d?.paint
                if (paint != null) {
                    // Passes 12 to TextViewUtils.truncateText and adds "..." only when the
                    // returned text is shorter than the name, so a name that fits is shown
                    // unchanged.
                    TextViewUtils.truncateText(paint, name, 12).let {
                        binding.d.text = if (it.length < name.length) "$it..." else it
                    }
                } else {
                    // The fallback counts characters. A 15-character name becomes its first 12
                    // characters followed by "...", and a name of 12 characters or fewer is kept
                    // whole.
                    binding.d?.text = if (name.length > 12) "${name.substring(0, 12)}..." else name
                }
            } else {
                binding.d.text = item?.nameValue ?: ""
            }
            val ivSource = binding.a
            ivSource?.visibility = View.VISIBLE

            // Collection and Subject rows always get the default background and brand color,
            // whatever their hot value, and differ from each other only in their icon.
            if (item?.typeValue == "Collection") {
                // 专栏类型显示的样式不同
                binding.e.background = TopicSourceTailModel.defaultBackground()
                binding.d.setTextColor(SkinCompatResources.getColor(context, R.color.common_color_new_brand))
                ivSource?.setImageDrawable(
                    DrawableTintUtils.tint(
                        ResourceColors.getDrawable(R.mipmap.ic_article_collection_tag),
                        R.color.common_color_new_brand
                    )
                )
            } else if(item?.typeValue == "Subject") {
                // 专题样式
                binding.e.background = TopicSourceTailModel.defaultBackground()
                binding.d.setTextColor(SkinCompatResources.getColor(context, R.color.common_color_new_brand))
                ivSource?.setImageDrawable(
                    DrawableTintUtils.tint(
                        ResourceColors.getDrawable(R.mipmap.comment_hash_tag_icon),
                        R.color.common_color_new_brand
                    )
                )
            }else {
                // When HashtagHelper returns no icon for this hot value, the brand-tinted hashtag
                // icon is used.
                val tagIcon: Drawable? = HashtagHelper.getHotTypeIcon(item?.hotTypeValue)

                ivSource?.setImageDrawable(
                    tagIcon
                        ?: DrawableTintUtils.tint(
                            ResourceColors.getDrawable(R.mipmap.comment_hash_tag_icon),
                            R.color.common_color_new_brand
                        )
                )


                // Each branch sets both background and text color, so a recycled row never keeps
                // the style of a different hot value. Any value other than 3 or 2, including null,
                // gets the default style.
                when (item?.hotTypeValue) {
                    3 -> {
                        binding.e.background =
                            SkinCompatResources.getDrawable(context, R.drawable.comment_hashtag_tag_hotest_bg)

                        binding.d.setTextColor(
                            SkinCompatResources.getColor(
                                context,
                                R.color.common_color_new_brand1
                            )
                        )
                    }
                    2 -> {
                        binding.e.background =
                            SkinCompatResources.getDrawable(context, R.drawable.comment_hashtag_tag_hot_bg)

                        binding.d.setTextColor(Color.parseColor("#F2A200"))
                    }
                    else -> {

                        binding.e.background = TopicSourceTailModel.defaultBackground()

                        binding.d.setTextColor(
                            SkinCompatResources.getColor(
                                context,
                                R.color.common_color_new_brand
                            )
                        )
                    }
                }
            }

            if (item?.isEditableValue == true) {
                binding.b?.visibility = View.VISIBLE
                binding.b?.setOnClickListener {
                    // Removes by the same index from both lists so that uniqueKeys stays aligned
                    // with items, which lets a removed name be added again later.
                    items.removeAt(position)
                    uniqueKeys.removeAt(position)
                    refresh()
                }
            } else {
                // INVISIBLE keeps the control's space in the layout, and clearing the listener
                // stops a recycled row from removing an item.
                binding.b?.visibility = View.INVISIBLE
                binding.b?.setOnClickListener(null)
            }
            // Runs on every bind, so the same item is logged again each time it is rebound, for
            // example after refresh calls notifyDataSetChanged.
            if (item?.typeValue != "Collection") {
                TopicTrackUtil.trackExposure(
                    item?.idValue ?: "",
                    item?.nameValue ?: "",
                    TrackDataUtils.getDynamicSuperPageParameter()
                )
            }
        }
    }

}
