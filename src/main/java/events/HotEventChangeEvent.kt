package events

import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedTarget

/** The hot-event box of a feed now shows target, one of showTargetsCount targets. */
class HotEventChangeEvent(val target: TopicActivityFeaturedTarget?, val showTargetsCount: Int)
