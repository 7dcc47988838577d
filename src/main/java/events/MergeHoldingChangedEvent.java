package events;

/** Posted when the member turned merging of the same holding across accounts on or off. */
public class MergeHoldingChangedEvent {
    public final boolean merge;

    public MergeHoldingChangedEvent(boolean merge) {
        this.merge = merge;
    }
}
