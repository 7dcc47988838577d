package topic;

/** The result of following recommended users from a stock's comment banner (EventBus). */
public class RecommendFollowEvent {
    private final boolean followedAll;

    public RecommendFollowEvent(boolean followedAll) {
        this.followedAll = followedAll;
    }

    public boolean isFollowedAll() {
        return followedAll;
    }
}
