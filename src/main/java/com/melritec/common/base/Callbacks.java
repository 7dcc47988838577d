package com.melritec.common.base;

/**
 * Small callbacks that list pages hand to their rows: a plain action, an item index, a selection.
 */
public final class Callbacks {
    private Callbacks() {
    }

    public interface Action {
        void onAction();
    }

    public interface IndexCallback<T> {
        void onIndex(T index);
    }

    public interface Callback<T> {
        void onSelected(T value);
    }
}
