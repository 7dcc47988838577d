package com.melritec.android.mdcomment.export.entity

import com.melritec.common.global.entity.BaseTopicActivityTarget

/** A stock that a community activity points at. */
class TopicStock(var counter_id: String? = null, var name: String? = null) : BaseTopicActivityTarget()
