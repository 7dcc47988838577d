package com.melritec.libcomment.entity

import com.melritec.android.mdcomment.export.entity.Article

/** The server's answer to creating or updating an article (or a draft): the saved article. */
data class ArticleCreateWrapper(val article: Article? = null)
