package com.melritec.android.mdcomment.export.uilib.widget

import android.view.View

/** The actions of a content page's bottom bar. */
interface TopicBottomNaviListener {
    fun onContentEntryClick()
    fun onCommentEntryClick()
    fun onFavoriteButtonClick(inputView: View?, expectToFavorite: Boolean)
    fun onPraiseButtonClick(thumbIcon: View?, expectToLike: Boolean)
    fun onShareButtonClick(toolbarShareView: View?)
    fun onReplyButtonClick()
}
