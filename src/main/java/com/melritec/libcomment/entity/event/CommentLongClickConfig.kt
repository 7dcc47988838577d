package com.melritec.libcomment.entity.event

/** Which actions a long press on a comment offers: hide (manage), pin, report; topic comments besides news ones. */
data class CommentLongClickConfig(
    val mgmAuthed: Boolean,
    val topUpAuthed: Boolean,
    val reportAuthed: Boolean,
    val isTopic: Boolean
)
