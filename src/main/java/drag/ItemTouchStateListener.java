package drag;

/** A list row that shows when a drag picks it up and when it is let go. */
public interface ItemTouchStateListener {
    void onItemSelected();

    void onItemClear();
}
