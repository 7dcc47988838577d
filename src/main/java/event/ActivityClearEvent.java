package event;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Asks open screens to close: those of the listed classes, or by type (1: the screens that close
 * on any clear).
 */
public class ActivityClearEvent {
    public final int type;
    public final List<Class<?>> activityClasses;
    /** The same list as activityClasses. */
    public final List<Class<?>> activities;

    public ActivityClearEvent(int type) {
        this.type = type;
        this.activityClasses = Collections.emptyList();
        this.activities = activityClasses;
    }

    public ActivityClearEvent(Class<?>... classes) {
        this.type = 0;
        this.activityClasses = Arrays.asList(classes);
        this.activities = activityClasses;
    }
}
