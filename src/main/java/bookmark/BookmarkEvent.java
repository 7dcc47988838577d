package bookmark;

/** Posted when an item's bookmark changed (or a toggle failed, with the state unchanged). */
public class BookmarkEvent {
    public final boolean bookmarked;
    public final String targetType;
    public final String targetId;

    public BookmarkEvent(boolean bookmarked, String targetType, String targetId) {
        this.bookmarked = bookmarked;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    /** Whether the event is about the item of this type and id. */
    public boolean matches(String type, String id) {
        return type != null && type.equals(targetType) && id != null && id.equals(targetId);
    }
}
