package editorevent;

/** The rich editor's body gained (show) or lost focus: the tool bar shows or hides. */
public class ToolBarRefreshEvent {
    private final boolean show;

    public ToolBarRefreshEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
