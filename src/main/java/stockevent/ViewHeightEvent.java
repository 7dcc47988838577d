package stockevent;

/** A module of the quote tab changed its height (EventBus). */
public class ViewHeightEvent {
    private final int height;

    public ViewHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
