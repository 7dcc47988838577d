package com.melritec.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.uiLib.CustomTitleBar;

/**
 * Data binding of account_fragment_option_clear_setting.xml: the title bar and the two clear choices.
 */
public class AccountFragmentOptionClearSettingBinding extends ViewDataBinding {
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final CommonListItemView itemMonday;
    @NonNull
    public final CommonListItemView itemWeek;

    public AccountFragmentOptionClearSettingBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.itemMonday = root.findViewById(R.id.item_monday);
        this.itemWeek = root.findViewById(R.id.item_week);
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
