package editorevent;

/** The rich editor page has its draft content ready (its JSON as the page sent it). */
public class DraftReadyEvent {
    private final Object data;

    public DraftReadyEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
