package com.chad.library.adapter.base;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

/**
 * Stand-in: the older adapter library's multi-type adapter (each item's view type picks the
 * provider that draws it), on the served library's BaseProviderMultiAdapter. A subclass registers
 * its providers in registerItemProvider, which finishInitialize calls.
 */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseProviderMultiAdapter<T> {

    /** Registers providers with this adapter. */
    public class ProviderDelegate {
        public void registerProvider(BaseItemProvider<T> provider) {
            addItemProvider(provider);
        }
    }

    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    protected abstract int getViewType(T item);

    public abstract void registerItemProvider();

    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    @Override
    protected int getItemType(@NonNull List<? extends T> data, int position) {
        return getViewType(data.get(position));
    }
}
