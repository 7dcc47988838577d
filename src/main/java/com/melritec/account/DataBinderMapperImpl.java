package com.melritec.account;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.account.databinding.AccountFragmentHoldingSettingBinding;
import com.melritec.account.databinding.AccountFragmentOptionClearSettingBinding;
import com.melritec.account.databinding.AccountFragmentWatchlistHeaderDataSettingBinding;

/**
 * Maps the account module's data-bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.account_fragment_option_clear_setting) {
            return new AccountFragmentOptionClearSettingBinding(component, view);
        }
        if (layoutId == R.layout.account_fragment_holding_setting) {
            return new AccountFragmentHoldingSettingBinding(component, view);
        }
        if (layoutId == R.layout.account_fragment_watchlist_header_data_setting) {
            return new AccountFragmentWatchlistHeaderDataSettingBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
