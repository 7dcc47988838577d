package memberevent;

/** Member info was fetched again; source names who asked. */
public class MemberInfoUpdatedEvent {
    public final String source;

    public MemberInfoUpdatedEvent(String source) {
        this.source = source;
    }
}
