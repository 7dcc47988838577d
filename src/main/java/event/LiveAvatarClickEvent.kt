package event

/** A sender's avatar in a live room was tapped (its home page opens). */
class LiveAvatarClickEvent
