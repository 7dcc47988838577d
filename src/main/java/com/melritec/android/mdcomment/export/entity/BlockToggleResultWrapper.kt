package com.melritec.android.mdcomment.export.entity

/**
 * Posted as the "user_block" event after a block toggle: the member and whether it is now blocked.
 */
data class BlockToggleResultWrapper(val target_id: String?, val blocked: Boolean)
