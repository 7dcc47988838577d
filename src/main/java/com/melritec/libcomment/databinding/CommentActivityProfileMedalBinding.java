package com.melritec.libcomment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.libcomment.R;

/**
 * Data binding of comment_activity_profile_medal.xml: the back and settings buttons and the wall.
 */
public class CommentActivityProfileMedalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView btnSetting;
    @NonNull
    public final EpoxyRecyclerView recyclerView;

    public CommentActivityProfileMedalBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.ivBack = root.findViewById(R.id.iv_back);
        this.btnSetting = root.findViewById(R.id.btn_setting);
        this.recyclerView = root.findViewById(R.id.recycler_view);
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
