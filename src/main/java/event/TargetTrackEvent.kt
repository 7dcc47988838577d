package event

import com.melritec.android.mdcomment.export.entity.TopicActivityFeaturedTarget

/** Posted when a featured target's posts were shown: the target and how many rows it showed. */
class TargetTrackEvent(val target: TopicActivityFeaturedTarget, val count: Int)
