package follow;

public interface FollowActionListener {
}
