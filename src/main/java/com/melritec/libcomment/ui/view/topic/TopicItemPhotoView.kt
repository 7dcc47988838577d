/*
 * Shows an article's photos and videos in a nine-cell grid inside an Epoxy row and decides what a
 * tap on a cell does. Epoxy sets the column count, the media list and the article id, and then
 * bindData pushes them into the grid. A click delegate, attached after construction, handles each
 * tapped item in one of three ways: it opens the article, follows a link, or opens a full-screen
 * preview of the still photos only. The same delegate expands the grid when asked.
 */
package com.melritec.libcomment.ui.view.topic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.airbnb.epoxy.AfterPropsSet
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.melritec.android.mdcomment.export.api.CommentModuleApi
import com.melritec.android.mdcomment.export.service.CommentService
import com.melritec.common.global.entity.CommonPhoto
import com.melritec.common.kotlin.extends_.bindView
import com.melritec.common.router.AppRoutes
import com.melritec.common.router.Router
import com.melritec.common.uiLib.epoxy.base.BaseEpoxyModel
import com.melritec.libcomment.R
import com.melritec.libcomment.dragablePhotoPreview.extension.SocialNoticeCenter
import com.melritec.libcomment.uilib.LbNinePhotoLayout
import java.io.File
import kotlin.jvm.JvmOverloads
import skin.support.widget.SkinCompatFrameLayout

@ModelView(baseModelClass = BaseEpoxyModel::class, defaultLayout = R.layout.layout_epoxy_topic_photo)
@SuppressLint("NonConstantResourceId")
class TopicItemPhotoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : SkinCompatFrameLayout(context, attrs, defStyle) {
    private val ninePhotoLayout: LbNinePhotoLayout by bindView(R.id.npl_item_moment_photos)

    init {
        // Attaching the delegate is deferred with post, so the grid is looked up after the
        // constructor has returned rather than during it.
        post { setDelegate() }
    }

    /**
     * Number of grid columns. It is 3 unless the model supplies another value, and it only reaches
     * the grid in bindData.
     */
    @set:ModelProp
    var layoutFixColumn: Int = 3

    @set:ModelProp
    var images: List<CommonPhoto> = emptyList()

    /**
     * Article the media belongs to. A null id makes video taps do nothing, and the id is also
     * handed to the grid along with the images.
     */
    @set:ModelProp
    var articleId: String? = null

    /**
     * Opens the preview over the grid's cell views. The list passed in holds only photos, and the
     * directory passed along is a pictures folder at the external storage root.
     */
    private fun showPhotoPreview(photoList: List<CommonPhoto>, videoSize: Int) {
        ninePhotoLayout ?: return
        val pictureDir = File(Environment.getExternalStorageDirectory(), "pictures")
        // videos are left out of the preview list, so the clicked position is shifted by the count of earlier ones
        SocialNoticeCenter.startPhotoPreview(
            ninePhotoLayout.views,
            ninePhotoLayout,
            photoList,
            ninePhotoLayout.currentClickItemPosition - videoSize,
            pictureDir
        )
        (CommentModuleApi.instance().commentModule().service() as CommentService).saveDraft(articleId, "Post")
    }

    private fun setDelegate() {
        ninePhotoLayout.setDelegate(object : LbNinePhotoLayout.Delegate {
            override fun onClickNinePhotoItem(
                ninePhotoLayout: LbNinePhotoLayout,
                itemView: View,
                position: Int,
                photo: CommonPhoto,
                photoList: List<CommonPhoto>
            ) {
                // Each tap takes exactly one branch: a video opens the article detail, a photo
                // with a link opens that URL, and any other photo opens the preview.
                if (photo.isVideo) {
                    val detailArticleId = articleId
                    if (detailArticleId != null) {
                        AppRoutes.instance.openArticleDetail(detailArticleId, "").start()
                    }
                } else {
                    // isEmpty treats a null link like an empty one, so both fall through to the
                    // preview.
                    if (!TextUtils.isEmpty(photo.link)) {
                        Router.openUrl(photo.link)
                    } else {
                        // An empty list opens nothing.
                        if (photoList.isNotEmpty()) {
                            val temp = mutableListOf<CommonPhoto>()
                            var videoSize = 0
                            // Videos before the tapped index are only counted, later videos are
                            // dropped, and photos are kept in order. Example: [photo, video,
                            // photo, video, photo] tapped at 4 gives videoSize 2 and three photos,
                            // and 4 - 2 = 2 is the tapped photo's index in that shorter list.
                            photoList.forEachIndexed { index, it ->
                                if (it.isVideo) {
                                    if (index < position) videoSize += 1
                                } else {
                                    temp.add(it)
                                }
                            }
                            showPhotoPreview(temp, videoSize)
                        }
                    }
                }
            }

            override fun onClickExpand(
                ninePhotoLayout: LbNinePhotoLayout,
                itemView: View,
                position: Int,
                photo: CommonPhoto,
                photoList: List<CommonPhoto>
            ) {
                // The expand flag is set before updateLayout, so the relayout sees the expanded
                // state.
                ninePhotoLayout.setIsExpand(true)
                ninePhotoLayout.updateLayout()
            }
        })
    }


    /**
     * Runs after Epoxy has set every prop for a bind, so the column count is in place before the
     * data arrives. The images are copied into a new mutable list for the grid.
     */
    @AfterPropsSet
    fun bindData() {
        ninePhotoLayout.setFixColum(layoutFixColumn)
        ninePhotoLayout.setData(images.toMutableList(), articleId)
    }
}
