package imageload;

/**
 * Result of loading an image into memory: the bitmap, or a failure.
 */
public interface BitmapLoadCallback<T> {
    void onSuccess(T bitmap);

    void onFail();
}
