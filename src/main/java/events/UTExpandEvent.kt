package events

/** A fund holdings section of the wealth lists was folded or unfolded: the lists bind again. */
class UTExpandEvent
