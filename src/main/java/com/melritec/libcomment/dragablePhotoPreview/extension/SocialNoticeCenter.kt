package com.melritec.libcomment.dragablePhotoPreview.extension

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.melritec.common.global.entity.CommonPhoto
import java.io.File

/**
 * The photo preview: the photos full screen, one a page, opening at the tapped one; a tap on a
 * photo closes it.
 */
object SocialNoticeCenter {
    /**
     * [thumbnails] are the tapped layout's image views and [saveDir] the folder for saved photos;
     * this preview neither animates from the thumbnails nor saves.
     */
    @JvmStatic
    fun startPhotoPreview(thumbnails: List<ImageView>, anchor: View, photos: List<CommonPhoto>, index: Int, saveDir: File) {
        if (photos.isEmpty()) return
        val dialog = Dialog(anchor.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val pager = ViewPager2(anchor.context)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setBackgroundColor(Color.BLACK)
                    setOnClickListener { dialog.dismiss() }
                }
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val image = holder.itemView as ImageView
                Glide.with(image).load(photos[position].url).into(image)
            }

            override fun getItemCount(): Int = photos.size
        }
        pager.setCurrentItem(index.coerceIn(0, photos.size - 1), false)
        dialog.setContentView(pager)
        dialog.show()
    }
}
