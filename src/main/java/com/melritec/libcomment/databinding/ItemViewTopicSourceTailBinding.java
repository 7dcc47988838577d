package com.melritec.libcomment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.libcomment.R;

/**
 * Data binding of item_view_topic_source_tail.xml (a post's tag): a = the tag's icon, b = its
 * delete button (editable tags), d = its name, e = the tag's background row.
 */
public class ItemViewTopicSourceTailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView a;
    @NonNull
    public final ImageView b;
    @NonNull
    public final TextView d;
    @NonNull
    public final View e;

    public ItemViewTopicSourceTailBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.a = root.findViewById(R.id.iv_topic_source);
        this.b = root.findViewById(R.id.iv_topic_source_delete);
        this.d = root.findViewById(R.id.tv_topic_source_name);
        this.e = root.findViewById(R.id.ll_topic_source_tail);
        // The list adapter finds a row's binding again from its view (DataBindingUtil.getBinding).
        setRootTag(root);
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
