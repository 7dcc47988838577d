/*
 * Hosts HeadersSettingFragment so the user can reorder column headers, using a title, default
 * headers and a preference key supplied as route extras. Every order change the fragment reports
 * goes to saveHeaderOrder. That method stores the order for two known preference keys, remembers
 * it, and posts a ColumnHeaderEvent. When the activity stops, the last remembered order is sent to
 * tracking. A throttled restore button resets the fragment to the default headers.
 */
package com.melritec.account.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountSettings;
import com.melritec.account.R;
import com.melritec.account.mvp.ui.fragment.HeadersSettingFragment;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.common.base.FBaseTrackActivity;
import com.melritec.common.dataCenter.entity.ColumnHeaders;
import com.melritec.common.uiLib.CustomTitleBar;
import com.melritec.common.utils.ClickThrottle;
import com.melritec.core.uitls.CollectionUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import skin.support.content.res.SkinCompatResources;

import columns.ColumnHeaderEvent;

@Route(path = "/mine/account/header_setting")
public class HeadersSettingActivity extends FBaseTrackActivity {

    /**
     * ARouter's Autowired injection fills these fields from the route extras whose names are given
     * here.
     */
    @Autowired(name = "title")
    protected String title;

    @Autowired(name = "key_column_headers")
    protected ColumnHeaders keyColumnHeaders;
    @Autowired(name = "default_column_headers")
    protected ColumnHeaders defaultColumnHeaders;
    @Autowired(name = "key_preference")
    protected String keyPreference;

    private HeadersSettingFragment headersFragment;
    private ClickThrottle clickGuard = new ClickThrottle();
    /**
     * This stays null until the fragment reports a change, so leaving without reordering tracks
     * nothing.
     */
    private String selectedOrder = null;

    /**
     * Switching on a String calls its hashCode, so preference must not be null. For example,
     * "wealth_column_order" is stored as "hold_column_order", "wealth_option_column_order" as
     * "hold_option_order", and any other key is not stored at all.
     */
    private void saveHeaderOrder(String preference, String order) {
        selectedOrder = order;
        // 同步保存
        switch (preference) {
            case "wealth_column_order":
                AccountSettings.getInstance().putString("hold_column_order", order);
                break;
            case "wealth_option_column_order":
                AccountSettings.getInstance().putString("hold_option_order", order);
                break;
            default:
                break;
        }
        // The event is posted for every key, stored or not, with the original preference key.
        EventBusHelper.post(new ColumnHeaderEvent(preference, order));
    }

    /**
     * Only reports the last order to tracking, under a key derived from keyPreference rather than
     * the one passed to saveHeaderOrder. Keys outside the two mapped ones return without tracking.
     */
    private void persistOnStop() {
        if (selectedOrder != null) {
            String trackKey;
            switch (keyPreference) {
                case "wealth_column_order":
                    trackKey = "hold_column_order";
                    break;
                case "wealth_option_column_order":
                    trackKey = "hold_option_order";
                    break;
                default:
                    return;
            }
            AccountTrackUtils.trackColumnOrder(trackKey, selectedOrder);
        }
    }

    @Override
    protected void onStop() {
        // Tracking happens before super.onStop.
        persistOnStop();
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_headers_setting;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        CustomTitleBar customTitleBar = rootView.findViewById(R.id.custom_title_bar);
        TextView titleBarTitle = customTitleBar.getTitleBarTitle();
        titleBarTitle.setText(title);
        // Back navigation happens first, and the tracking calls follow.
        customTitleBar.getTitleBarLeftBtn().setOnClickListener(v -> {
            onBackPressed();
            onBackClickTrack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TextView rightButton = customTitleBar.getTitleBarRightBtn();
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.common_restore);
        rightButton.setTextSize(14);
        rightButton.setTextColor(SkinCompatResources.getColor(this, R.color.link_text_color));
        // tryAcquire drops rapid repeat taps. When it succeeds, the fragment is reset to the
        // defaults, passing true.
        rightButton.setOnClickListener(v -> {
            if (clickGuard.tryAcquire()) {
                headersFragment.setColumnHeaders(defaultColumnHeaders, true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // With no default headers there is nothing to restore to, so the button is hidden even
        // though its listener is already set.
        if (defaultColumnHeaders == null || CollectionUtils2.isEmpty(defaultColumnHeaders.getHeaders())) {
            rightButton.setVisibility(View.GONE);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment gets the defaults and the preference key. The order listener is attached
        // before the commit, so no change can be reported without it.
        headersFragment = HeadersSettingFragment.Companion.newInstance(defaultColumnHeaders, keyPreference);
        headersFragment.setOnOrderChangedListener(this::saveHeaderOrder);
        transaction.replace(R.id.fragment_container, headersFragment, "common_header_set");
        transaction.show(headersFragment);
        // commitAllowingStateLoss lets the transaction run even after the activity's state has
        // been saved, at the cost of that transaction not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both tracking hooks return null for this page.
     */
    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public String getControlValue() {
        return null;
    }
}
