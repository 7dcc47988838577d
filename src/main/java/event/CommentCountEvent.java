package event;

/** An article's comment count, as the article page last showed it (LiveEventBus "comment_total_count"). */
public class CommentCountEvent {
    public final String articleId;
    public final int count;

    public CommentCountEvent(String articleId, int count) {
        this.articleId = articleId;
        this.count = count;
    }
}
