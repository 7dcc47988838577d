package com.melritec.libcomment.ui.view.topic

import android.content.Context
import android.util.AttributeSet

/** A short post (a tweet) in a list: shown as a post is, author and text (TopicItemContentTweetViewModel binds it). */
class TopicItemContentTweetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TopicItemContentPostView(context, attrs)
