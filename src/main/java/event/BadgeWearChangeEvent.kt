package event

import com.melritec.common.global.entity.BadgeItem

/** A member changed the badges worn on the profile; lists showing the member's posts show the new ones. */
class BadgeWearChangeEvent(val memberId: String?, val wearBadges: List<BadgeItem>?)
