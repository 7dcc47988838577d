package com.melritec.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.melritec.account.R;
import com.melritec.android.libui.tab.TabPageIndicator;
import com.melritec.common.uiLib.CustomTitleBar;

/**
 * Data binding of account_fragment_watchlist_header_data_setting.xml: the title bar, the page tabs and the pager.
 */
public class AccountFragmentWatchlistHeaderDataSettingBinding extends ViewDataBinding {
    @NonNull
    public final CustomTitleBar titleBar;
    @NonNull
    public final TabPageIndicator tabLayout;
    @NonNull
    public final ViewPager viewPager;

    public AccountFragmentWatchlistHeaderDataSettingBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.titleBar = root.findViewById(R.id.title_bar);
        this.tabLayout = root.findViewById(R.id.tab_layout);
        this.viewPager = root.findViewById(R.id.view_pager);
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
