package loginevent;

/** Tells the welcome page whether its one-key login page is to be rebuilt when it comes back. */
public class ReloadOneLoginEvent {
    public final boolean reload;

    public ReloadOneLoginEvent(boolean reload) {
        this.reload = reload;
    }
}
