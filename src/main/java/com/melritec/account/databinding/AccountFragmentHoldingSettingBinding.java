package com.melritec.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.uiLib.CustomTitleBar;

/**
 * Data binding of account_fragment_holding_setting.xml: the title bar, the preview, the holdings-marker switch and
 * its tag/detail choices.
 */
public class AccountFragmentHoldingSettingBinding extends ViewDataBinding {
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final ImageView ivPreview;
    @NonNull
    public final LinearLayout groupRoot;
    @NonNull
    public final CommonListItemView holdingSwitch;
    @NonNull
    public final View optionsDivider;
    @NonNull
    public final TextView optionsTitle;
    @NonNull
    public final CommonListItemView itemTag;
    @NonNull
    public final CommonListItemView itemDetail;
    @NonNull
    public final CommonListItemView privacyItem;

    public AccountFragmentHoldingSettingBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.ivPreview = root.findViewById(R.id.iv_preview);
        this.groupRoot = root.findViewById(R.id.group_root);
        this.holdingSwitch = root.findViewById(R.id.holding_switch);
        this.optionsDivider = root.findViewById(R.id.options_divider);
        this.optionsTitle = root.findViewById(R.id.options_title);
        this.itemTag = root.findViewById(R.id.item_tag);
        this.itemDetail = root.findViewById(R.id.item_detail);
        this.privacyItem = root.findViewById(R.id.privacy_item);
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
