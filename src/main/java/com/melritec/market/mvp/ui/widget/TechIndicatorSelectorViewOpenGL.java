/*
 * Builds store-driven main and sub rows of indicator buttons, each button tagged with its save
 * key, and keeps them current in two ways. An IndicatorUpdateEvent recreates all buttons. A
 * DefaultPageEvent only resets the selected state of the existing buttons by matching each tag
 * against the lists in ChartSettingsStore. A main-row click hands the toggle to
 * ChartSettingsStore.toggleMainIndicator, except for the "0" item, which clears the list; a
 * sub-row click toggles a key locally and saves the list. The first build is queued with post, so
 * both containers stay empty until the view's message queue runs it.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.common.global.entity.PopupListItemBean;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.widget.SkinCompatLinearLayout;

import event.DefaultPageEvent;
import event.IndicatorUpdateEvent;
import eventbus.EventBusHelper;

public class TechIndicatorSelectorViewOpenGL extends SkinCompatLinearLayout {
    @BindView(R2.id.ll_container_main_indicator)
    LinearLayout llContainerMainIndicator;
    @BindView(R2.id.ll_container_sub_indicator)
    LinearLayout llContainerSubIndicator;
    /**
     * Kept for toggleMainIndicator, which takes a Context.
     */
    private Context context;

    private List<PopupListItemBean> mainIndicatorItems;
    private List<PopupListItemBean> subIndicatorItems;
    private List<String> mainSelectedKeys;
    private List<String> subSelectedKeys;

    public TechIndicatorSelectorViewOpenGL(Context context) {
        this(context, null);
    }

    public TechIndicatorSelectorViewOpenGL(Context context, AttributeSet attrs) {
        // The shorter constructors pass null attributes and a defStyleAttr of -1 into the
        // three-argument one, so every path inflates, binds and queues the first build the same
        // way.
        this(context, attrs, -1);
    }

    public TechIndicatorSelectorViewOpenGL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater
                .from(context)
                .inflate(R.layout.market_view_tech_indicator_selector_opengl, this, true);

        ButterKnife.bind(this, this);

        // Queued rather than called directly, so the build runs after the constructor returns;
        // until it runs, the containers have no children for the selection updates to touch.
        post(this::refreshIndicators);
    }

    private void rebuildIndicators() {
        buildMainIndicators();
        buildSubIndicators();
    }

    private void refreshIndicators() {
        rebuildIndicators();
    }

    /**
     * Re-reads the store and sets only the selected state of buttons already in the container,
     * matching each by its tag; it creates and removes nothing, so a key with no button stays
     * unshown until a rebuild. Every child must be a TextView with a non-null tag, as
     * buildMainIndicators makes them.
     */
    private void updateMainSelection() {
        mainSelectedKeys = ChartSettingsStore.getInstance().getMainIndicators();
        for (int i = 0; i < llContainerMainIndicator.getChildCount(); i++) {
            TextView tvItem = (TextView) llContainerMainIndicator.getChildAt(i);
            tvItem.setSelected(mainSelectedKeys.contains(tvItem.getTag().toString()));
        }
    }

    /**
     * Same tag matching as updateMainSelection, applied to the sub row.
     */
    private void updateSubSelection() {
        subSelectedKeys = ChartSettingsStore.getInstance().getSubIndicators();
        for (int i = 0; i < llContainerSubIndicator.getChildCount(); i++) {
            TextView tvItem = (TextView) llContainerSubIndicator.getChildAt(i);
            tvItem.setSelected(subSelectedKeys.contains(tvItem.getTag().toString()));
        }
    }

    private void buildMainIndicators() {
        mainSelectedKeys = ChartSettingsStore.getInstance().getMainIndicators();
        mainIndicatorItems = new ArrayList<>();
        mainIndicatorItems.addAll(ChartsUtils.buildAllIndicatorItems(mainSelectedKeys));
        llContainerMainIndicator.removeAllViews();
        for (int i = 0; i < mainIndicatorItems.size(); i++) {
            final PopupListItemBean item = mainIndicatorItems.get(i);
            //加载布局
            TextView tv_option_text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_view_tech_indicator_opengl_item, null, false);
            tv_option_text.setText(item.getDisplayStr());
            tv_option_text.setTag(item.saveKey);
            tv_option_text.setSelected(mainSelectedKeys.contains(item.saveKey));
            tv_option_text.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    String saveKey = item.saveKey;
                    int value = item.getValue();
                    // "0" clears the stored main list; for any other key ChartSettingsStore does
                    // the toggle and its returned list replaces mainSelectedKeys, so this row
                    // applies no size limit or "0" placeholder of its own.
                    if (TextUtils.equals(saveKey, "0")) {
                        ChartSettingsStore.getInstance().setMainIndicators(new ArrayList<>());
                    } else {
                        mainSelectedKeys = ChartSettingsStore.getInstance().toggleMainIndicator(context, saveKey);
                    }
                    DefaultPageEvent event = new DefaultPageEvent();
                    // The clicked item's value is posted whether its key was just added, removed
                    // or cleared.
                    event.setMainTiType(value);
                    EventBusHelper.post(event);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            llContainerMainIndicator.addView(tv_option_text);
        }
    }

    private void buildSubIndicators() {
        subSelectedKeys = ChartSettingsStore.getInstance().getSubIndicators();
        subIndicatorItems = new ArrayList<>();
        subIndicatorItems.addAll(ChartsUtils.buildSelectableIndicatorItems(subSelectedKeys));
        llContainerSubIndicator.removeAllViews();
        for (int i = 0; i < subIndicatorItems.size(); i++) {
            final PopupListItemBean item = subIndicatorItems.get(i);
            //加载布局
            TextView tv_option_text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_view_tech_indicator_opengl_item, null, false);
            tv_option_text.setText(item.getDisplayStr());
            tv_option_text.setTag(item.saveKey);
            tv_option_text.setSelected(subSelectedKeys.contains(item.saveKey));
            tv_option_text.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The toggled key comes from the tag, which holds item.saveKey; the list is
                    // edited in place and saved, with no limit and no placeholder when it empties.
                    if (subSelectedKeys.contains(tv_option_text.getTag().toString())) {
                        subSelectedKeys.remove(tv_option_text.getTag().toString());
                    } else {
                        subSelectedKeys.add(tv_option_text.getTag().toString());
                    }
                    ChartSettingsStore.getInstance().setSubIndicators(subSelectedKeys);
                    DefaultPageEvent event = new DefaultPageEvent();
                    // Only auxiliary_change is named, and onUserBehaviorEvent below answers that
                    // key by re-applying the sub-row highlights without a rebuild.
                    event.addChangedKey("auxiliary_change");
                    EventBusHelper.post(event);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            llContainerSubIndicator.addView(tv_option_text);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both subscribers below are active only between attach and detach.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIndicatorUpdate(IndicatorUpdateEvent indicatorEvent) {
        // The rebuild already takes the selection from the store; the two updates then re-read it
        // and apply it again, by tag, to the new buttons.
        rebuildIndicators();
        updateMainSelection();
        updateSubSelection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        Set<String> changedList = event.getChangedKeys();
        // The branches exclude each other: an event naming both main_ti_type and auxiliary_change
        // refreshes only the main row, and one naming neither changes nothing.
        if (changedList.contains("main_ti_type")) {
            updateMainSelection();
        } else if (changedList.contains("auxiliary_change")) {
            updateSubSelection();
        }
    }

}
