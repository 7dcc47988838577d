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
}
