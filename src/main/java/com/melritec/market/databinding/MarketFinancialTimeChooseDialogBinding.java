package com.melritec.market.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.melritec.market.R;

/**
 * Data binding of market_financial_time_choose_dialog.xml (BottomFinancialTimeChooseDialog): the
 * title, the simple/expanded switch, the period list and the close bar.
 */
public class MarketFinancialTimeChooseDialogBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View layoutListSwitch;
    @NonNull
    public final ImageView ivListSimple;
    @NonNull
    public final ImageView ivListExpand;
    @NonNull
    public final EpoxyRecyclerView rvList;
    @NonNull
    public final View viewClose;

    public MarketFinancialTimeChooseDialogBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.clRoot = root.findViewById(R.id.cl_root);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.layoutListSwitch = root.findViewById(R.id.layout_list_switch);
        this.ivListSimple = root.findViewById(R.id.iv_list_simple);
        this.ivListExpand = root.findViewById(R.id.iv_list_expand);
        this.rvList = root.findViewById(R.id.rv_list);
        this.viewClose = root.findViewById(R.id.view_close);
    }

    @NonNull
    public static MarketFinancialTimeChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_financial_time_choose_dialog, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new MarketFinancialTimeChooseDialogBinding(null, root);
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
