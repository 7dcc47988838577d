package com.melritec.trade.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.android.libui.checkbox.SilentCheckBox;
import com.melritec.trade.R;

/** Data binding of market_view_popup_warehouse2.xml (the quantity input's position popup). */
public class MarketViewPopupWarehouse2Binding extends ViewDataBinding {
    @NonNull public final LinearLayout clContainer;
    @NonNull public final TextView tvTitle;
    @NonNull public final ImageView ivSetting;
    @NonNull public final FrameLayout flContainer;
    @NonNull public final LinearLayout layoutSwitch;
    @NonNull public final SilentCheckBox cbSwitch;

    public MarketViewPopupWarehouse2Binding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        clContainer = root.findViewById(R.id.cl_container);
        tvTitle = root.findViewById(R.id.tv_title);
        ivSetting = root.findViewById(R.id.iv_setting);
        flContainer = root.findViewById(R.id.fl_container);
        layoutSwitch = root.findViewById(R.id.layout_switch);
        cbSwitch = root.findViewById(R.id.cb_switch);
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
