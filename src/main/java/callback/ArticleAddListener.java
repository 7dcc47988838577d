package callback;

/** Hears the result of a community action started for a web page (posting, sharing ...). */
public interface ArticleAddListener {
    void onResult(Object result);

    default void onCompleted() {
    }
}
