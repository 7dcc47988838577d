package listener;

/** Told when a list item's data comes into view or leaves it. */
public interface ICommonVisibleListener<T> {
    void onVisibleChanged(int position, T data, boolean visible);
}
