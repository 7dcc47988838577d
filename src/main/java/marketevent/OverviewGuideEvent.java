package marketevent;

/** The stock detail page shows (true) or has shown its overview-tab guide. */
public class OverviewGuideEvent {
    public final Boolean show;

    public OverviewGuideEvent(Boolean show) {
        this.show = show;
    }
}
