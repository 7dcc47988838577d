package pageevent;

/** The detail page's configuration (size, orientation, fold) changed (EventBus). */
public class ConfigureChangeEvent {
}
