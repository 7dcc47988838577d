package callback;

/** Hears how a comment or follow action ended. */
public interface CommentActionCallback {
    void onActionResult(String memberId, boolean success, boolean following);
}
