package event;

/** Posted when an article page learns whether the signed-in member wrote the article. */
public class ArticleSelfEvent {
    public final boolean isSelf;
    public final String id;
    public final String type;

    public ArticleSelfEvent(boolean isSelf, String id, String type) {
        this.isSelf = isSelf;
        this.id = id;
        this.type = type;
    }
}
