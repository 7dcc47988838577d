package v6;

/** The chart engine's surface asks for older data when scrolled to the left edge. */
public interface OnLoadMoreListener {
    void onLoadMoreData();
}
