package com.melritec.common.global.entity.re

/** A pick handed back to the post editor: a user to mention or a hashtag to add. */
class SelectDataEvent(val profile: SelectMentionEvent? = null, val hashtag: SelectHashTagEvent? = null)

/** A user picked for a mention. */
class SelectMentionEvent(val nickName: String?)

/** A hashtag picked for a post: its id, name and hot type. */
class SelectHashTagEvent(val hashtag: String?, val tagName: String?, val hot_type: Int = 0)
