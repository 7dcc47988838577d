package com.melritec.android.mdcomment.export.entity

/** The signed-in member's counts of published articles and of saved drafts. */
data class TopicCountInfo(val published: Int = 0, val draft: Int = 0)
