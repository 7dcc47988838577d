package topic

/**
 * A topic-detail action that arrives as a protocol message (a map holding "action" and its "extra" map, e.g. a
 * follow: {"action": "follow", "extra": {"memberId": .., "following": ..}}), posted on the EventBus.
 */
class TopicActionEvent(private val payload: HashMap<String, Any?>?) {
    fun getPayload(): HashMap<String, Any?>? = payload
}
