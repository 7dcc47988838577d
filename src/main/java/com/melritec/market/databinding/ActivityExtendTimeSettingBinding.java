package com.melritec.market.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.market.R;

/**
 * Data binding of activity_extend_time_setting.xml: the two switches, the preview and the
 * introduction texts.
 */
public class ActivityExtendTimeSettingBinding extends ViewDataBinding {
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final CommonListItemView frontBackSwitchItem;
    @NonNull
    public final CommonListItemView overnightSwitchItem;
    @NonNull
    public final ImageView previewIv;
    @NonNull
    public final TextView previewTipTv;
    @NonNull
    public final TextView introduceTitleTv;
    @NonNull
    public final TextView extendTimeIntroduceTv1;
    @NonNull
    public final TextView extendTimeIntroduceTv2;

    public ActivityExtendTimeSettingBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.frontBackSwitchItem = root.findViewById(R.id.front_back_switch_item);
        this.overnightSwitchItem = root.findViewById(R.id.overnight_switch_item);
        this.previewIv = root.findViewById(R.id.preview_iv);
        this.previewTipTv = root.findViewById(R.id.preview_tip_tv);
        this.introduceTitleTv = root.findViewById(R.id.introduce_title_tv);
        this.extendTimeIntroduceTv1 = root.findViewById(R.id.extend_time_introduce_tv1);
        this.extendTimeIntroduceTv2 = root.findViewById(R.id.extend_time_introduce_tv2);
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
