/*
 * Builds two rows of indicator buttons at run time from lists held in ChartSettingsStore: a main
 * row from ChartsUtils.buildAllIndicatorItems and a sub row from buildSelectableIndicatorItems,
 * with each button tagged by its save key. A main click toggles a key in a list capped at five
 * entries, where "0" stands for none; a sub click toggles a key with no cap. Every click saves its
 * list back to the store and posts a DefaultPageEvent. Every DefaultPageEvent received while
 * attached throws away both rows and rebuilds them, and this rebuild is how the highlights come to
 * follow a click.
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
import com.melritec.common.utils.ToastUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;
import com.melritec.market.mvp.ui.widget.stockDetail.utils.ChartsUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

import event.DefaultPageEvent;
import eventbus.EventBusHelper;

public class TechIndicatorSelectorHorizontalViewOpenGL extends SkinCompatLinearLayout {
    @BindView(R2.id.ll_Main_Indicator)
    LinearLayout llMainIndicator;
    @BindView(R2.id.ll_Sub_Indicator)
    LinearLayout llSubIndicator;
    /**
     * The two key lists hold the selection read from the store at the last rebuild; click handlers
     * edit them in place before saving them back, and the next rebuild replaces them with fresh
     * reads.
     */
    private List<PopupListItemBean> mainIndicatorItems;
    private List<PopupListItemBean> subIndicatorItems;
    private List<String> mainSelectedKeys;
    private List<String> subSelectedKeys;
    private final Context context;

    public TechIndicatorSelectorHorizontalViewOpenGL(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater
                .from(context)
                .inflate(R.layout.market_view_tech_indicator_selector_horizontal_opengl, this, true);

        ButterKnife.bind(this, this);

        setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_maket_view_minute_indicator));

        rebuildIndicators();
    }

    /**
     * Also the handler for every DefaultPageEvent; each call removes and recreates all buttons,
     * dropping the old listeners along with the items they captured.
     */
    public void rebuildIndicators() {
        buildMainIndicators();
        buildSubIndicators();
    }

    private void buildMainIndicators() {
        mainSelectedKeys = ChartSettingsStore.getInstance().getMainIndicators();
        mainIndicatorItems = new ArrayList<>();
        mainIndicatorItems.addAll(ChartsUtils.buildAllIndicatorItems(mainSelectedKeys));
        // Clearing first keeps repeated rebuilds from stacking duplicate buttons.
        llMainIndicator.removeAllViews();
        for (int i = 0; i < mainIndicatorItems.size(); i++) {
            final PopupListItemBean item = mainIndicatorItems.get(i);
            //加载布局
            TextView tv_option_text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_view_tech_indicator_horizontal_opengl_item, null, false);
            tv_option_text.setText(item.getDisplayStr());
            tv_option_text.setTag(item.saveKey);
            tv_option_text.setSelected(mainSelectedKeys.contains(item.saveKey));
            tv_option_text.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    String saveKey = item.saveKey;
                    int value = item.getValue();
                    // The "0" item clears the selection outright by storing an empty list, without
                    // touching mainSelectedKeys.
                    if (TextUtils.equals(saveKey, "0")) {
                        ChartSettingsStore.getInstance().setMainIndicators(new ArrayList<>());
                    } else {
                        if (mainSelectedKeys.contains(saveKey)) {
                            mainSelectedKeys.remove(saveKey);
                            // Removing the last key puts "0" back, so a deselect never stores an
                            // empty list: with only key K stored, clicking K stores ["0"].
                            if (mainSelectedKeys.size() == 0) {
                                mainSelectedKeys.add("0");
                            }
                        } else {
                            // The cap of five counts every entry in the list, including a "0"
                            // entry; at the cap the click only shows a toast, yet the unchanged
                            // list is still saved and an event is still posted.
                            int num = 5;
                            if (mainSelectedKeys.size() < num) {
                                mainSelectedKeys.add(saveKey);
                            }else {
                                ToastUtils.showToast(R.string.market_main_indicator_limit);
                            }
                        }
                        ChartSettingsStore.getInstance().setMainIndicators(mainSelectedKeys);
                    }
                    DefaultPageEvent event = new DefaultPageEvent();
                    // The clicked item's value is posted in every branch, whether its key was
                    // added, removed, refused at the cap, or was the "0" item.
                    event.setMainTiType(item.getValue());
                    EventBusHelper.post(event);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            llMainIndicator.addView(tv_option_text);
        }
    }

    private void buildSubIndicators() {
        subSelectedKeys = ChartSettingsStore.getInstance().getSubIndicators();
        subIndicatorItems = new ArrayList<>();
        subIndicatorItems.addAll(ChartsUtils.buildSelectableIndicatorItems(subSelectedKeys));
        llSubIndicator.removeAllViews();
        for (int i = 0; i < subIndicatorItems.size(); i++) {
            final PopupListItemBean item = subIndicatorItems.get(i);
            //加载布局
            TextView tv_option_text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.market_view_tech_indicator_horizontal_opengl_item, null, false);
            tv_option_text.setText(item.getDisplayStr());
            tv_option_text.setTag(item.saveKey);
            tv_option_text.setSelected(subSelectedKeys.contains(item.saveKey));
            tv_option_text.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The tag holds item.saveKey, so this toggles the key the button was built
                    // for: a present key is removed and an absent one appended, with no limit and
                    // no placeholder when the list empties.
                    if (subSelectedKeys.contains(tv_option_text.getTag().toString())) {
                        subSelectedKeys.remove(tv_option_text.getTag().toString());
                    } else {
                        subSelectedKeys.add(tv_option_text.getTag().toString());
                    }
                    ChartSettingsStore.getInstance().setSubIndicators(subSelectedKeys);
                    DefaultPageEvent event = new DefaultPageEvent();
                    // Only the generic auxiliary_change key is named; the new sub list travels
                    // through ChartSettingsStore, saved just above, not through the event.
                    event.addChangedKey("auxiliary_change");
                    EventBusHelper.post(event);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            llSubIndicator.addView(tv_option_text);
        }
    }

    public void onMainIndicatorSelected(int key) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription lasts only from attach to detach; events posted while detached leave
        // the rows as they were last built.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);

    }

    public void onAuxiliaryToggle(boolean keySelectedFlag, String key) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        // The event's contents are ignored; each event recreates every button, with the selection
        // read fresh from the store.
        rebuildIndicators();
    }
}
