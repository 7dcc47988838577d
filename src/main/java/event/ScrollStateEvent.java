package event;

/** A stock-detail tab page's list started (true) or stopped (false) scrolling. */
public class ScrollStateEvent {
    public final boolean scrolling;

    public ScrollStateEvent(boolean scrolling) {
        this.scrolling = scrolling;
    }
}
