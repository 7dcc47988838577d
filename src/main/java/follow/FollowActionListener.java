package follow;

/** Hears how a follow or unfollow request ended. */
public interface FollowActionListener {
    default void onResult(boolean isSuccess) {
    }

    default void onError() {
    }

    default void onFollowChanged(boolean isFollowed) {
    }

    default void onFollowFailed() {
    }

    /** A follow button's new state once its request went through. */
    default void onFollowResult(boolean follow) {
    }
}
