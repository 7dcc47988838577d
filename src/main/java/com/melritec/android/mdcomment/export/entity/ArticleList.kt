package com.melritec.android.mdcomment.export.entity

/** A page of articles; [tail_mark] asks for the next page. */
data class ArticleList(val list: List<Article>? = null, val tail_mark: String? = null)
