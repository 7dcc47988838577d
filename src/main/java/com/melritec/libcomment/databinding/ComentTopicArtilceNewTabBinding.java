package com.melritec.libcomment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.libcomment.R;

/**
 * Data binding of coment_topic_artilce_new_tab.xml: the list of a stock's community tab.
 */
public class ComentTopicArtilceNewTabBinding extends ViewDataBinding {
    @NonNull
    public final EpoxyRecyclerView ervList;

    public ComentTopicArtilceNewTabBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.ervList = root.findViewById(R.id.erv_list);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
