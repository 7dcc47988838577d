/*
 * Stand-in for the skin-support library (not served by any registry): only the members this app
 * calls. There is one skin, the app's own resources, so a skin lookup returns the context's value.
 */
package observe;

import java.util.ArrayList;
import java.util.List;

/** Holds the skin observers (this build has one skin, so none is ever told of a change). */
public class SkinChangeObservable {
    private final List<SkinChangeObserver> observers = new ArrayList<>();

    /** Adds an observer once. */
    public synchronized void addObserver(SkinChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /** Removes an observer. */
    public synchronized void deleteObserver(SkinChangeObserver observer) {
        observers.remove(observer);
    }
}
