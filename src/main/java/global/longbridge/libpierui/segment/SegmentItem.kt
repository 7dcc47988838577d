package global.longbridge.libpierui.segment

/** One choice of a segmented control: its shown text and the value it stands for. */
data class SegmentItem(val text: String, val value: String)
