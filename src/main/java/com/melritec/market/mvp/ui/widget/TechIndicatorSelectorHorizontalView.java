/*
 * Shows a horizontal strip of fixed buttons: four choose one main chart indicator, stored as an
 * integer type in ChartSettingsStore, and eight switch auxiliary indicators on or off, each stored
 * as a boolean in SharedPrefs. Click handlers only write the stored value and post a
 * DefaultPageEvent through EventBusHelper; they never change a button's selected state themselves.
 * Highlights come only from refreshSelection, which runs once from the constructor and again for
 * each DefaultPageEvent received while the view is attached to a window.
 */
package com.melritec.market.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melritec.core.uitls.StringUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.config.ChartSettingsStore;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatLinearLayout;

import event.DefaultPageEvent;
import eventbus.EventBusHelper;
import prefs.SharedPrefs;

public class TechIndicatorSelectorHorizontalView extends SkinCompatLinearLayout {
    @BindView(R2.id.tv_ma)
    TextView tvMa;
    @BindView(R2.id.tv_boll)
    TextView tvBoll;
    @BindView(R2.id.tv_b_bi)
    TextView tvBBI;
    @BindView(R2.id.tv_ema)
    TextView tvEma;

    @BindView(R2.id.tv_rsi)
    TextView tvRsi;
    @BindView(R2.id.tv_kdj)
    TextView tvKdj;
    @BindView(R2.id.tv_macd)
    TextView tvMacd;
    @BindView(R2.id.tv_vol)
    TextView tvVol;

    @BindView(R2.id.tv_dmi)
    TextView tvDMI;
    @BindView(R2.id.tv_obv)
    TextView tvOBV;
    @BindView(R2.id.tv_wmsr)
    TextView tvWMSR;
    @BindView(R2.id.tv_cci)
    TextView tvCCI;

    private final Context context;

    public TechIndicatorSelectorHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater
                .from(context)
                .inflate(R.layout.market_view_tech_indicator_selector_horizontal, this, true);

        // Binding must come after the inflate so the R2 ids find the inflated children, and before
        // refreshSelection, which dereferences every bound TextView.
        ButterKnife.bind(this, this);

        setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.bg_maket_view_minute_indicator));

        refreshSelection();
    }

    @OnClick(R2.id.tv_ma)
    public void onMaClick() {
        // The integer codes passed by these four handlers must match the ones compared in
        // refreshSelection, or a click would be stored but never highlighted.
        selectMainIndicator(1);
    }

    @OnClick(R2.id.tv_boll)
    public void onBollClick() {
        selectMainIndicator(2);
    }

    @OnClick(R2.id.tv_b_bi)
    public void onBBiClick() {
        selectMainIndicator(18);
    }

    @OnClick(R2.id.tv_ema)
    public void onEmaClick() {
        selectMainIndicator(16);
    }

    private void refreshSelection() {
        // At most one of the four main buttons lights up, for a stored type of 1, 2, 18 or 16; any
        // other value, including 0 after a deselect, leaves all four unselected.
        int mainIndicatorType = ChartSettingsStore.getInstance().getMainTiType();
        tvMa.setSelected(1 == mainIndicatorType);
        tvBoll.setSelected(2 == mainIndicatorType);
        tvBBI.setSelected(18 == mainIndicatorType);
        tvEma.setSelected(16 == mainIndicatorType);

        // The default decides what a key with no stored value shows: the RSI, KDJ, MACD and volume
        // keys read as on, and the DMI, OBV, WMSR and CCI keys read as off.
        tvRsi.setSelected(SharedPrefs.getBoolean("auxiliary_rsi_visible", true));
        tvKdj.setSelected(SharedPrefs.getBoolean("auxiliary_kdj_visible", true));
        tvMacd.setSelected(SharedPrefs.getBoolean("auxiliary_macd_visible", true));
        tvVol.setSelected(SharedPrefs.getBoolean("auxiliary_volume_visible", true));

        tvDMI.setSelected(SharedPrefs.getBoolean("auxiliary_dmi_visible", false));
        tvOBV.setSelected(SharedPrefs.getBoolean("auxiliary_obv_visible", false));
        tvWMSR.setSelected(SharedPrefs.getBoolean("auxiliary_wmsr_visible", false));
        tvCCI.setSelected(SharedPrefs.getBoolean("auxiliary_cci_visible", false));
    }

    @OnClick(R2.id.tv_rsi)
    public void onRsiClick() {
        // Each auxiliary handler passes the button's current selected state, which mirrors the
        // stored flag as of the last refresh, so the stored value flips: a selected RSI button
        // saves false and posts setRsiVisible(false).
        toggleAuxiliary(tvRsi.isSelected(), "auxiliary_rsi_visible");
    }

    @OnClick(R2.id.tv_kdj)
    public void onKdjClick() {
        toggleAuxiliary(tvKdj.isSelected(), "auxiliary_kdj_visible");
    }

    @OnClick(R2.id.tv_macd)
    public void onMacdClick() {

        toggleAuxiliary(tvMacd.isSelected(), "auxiliary_macd_visible");
    }

    @OnClick(R2.id.tv_vol)
    public void onVolClick() {
        toggleAuxiliary(tvVol.isSelected(), "auxiliary_volume_visible");
    }

    @OnClick(R2.id.tv_dmi)
    public void onDmiClick() {
        toggleAuxiliary(tvDMI.isSelected(), "auxiliary_dmi_visible");
    }

    @OnClick(R2.id.tv_obv)
    public void onObvClick() {
        toggleAuxiliary(tvOBV.isSelected(), "auxiliary_obv_visible");
    }

    @OnClick(R2.id.tv_wmsr)
    public void onWmsrClick() {
        toggleAuxiliary(tvWMSR.isSelected(), "auxiliary_wmsr_visible");
    }

    @OnClick(R2.id.tv_cci)
    public void onCCIClick() {
        toggleAuxiliary(tvCCI.isSelected(), "auxiliary_cci_visible");
    }

    /**
     * 切换副图指标
     *
     * @param keySelectedFlag 对应指标key 的选择 标记
     * @param key             对应 指标key
     */
    public void toggleAuxiliary(boolean keySelectedFlag, String key) {
        DefaultPageEvent event = new DefaultPageEvent();
        event.addChangedKey("auxiliary_change");
        event.addChangedKey(key);
        // The pref is written before the event is posted, so a subscriber that rereads
        // SharedPrefs, as refreshSelection does, sees the new value.
        SharedPrefs.putBoolean(key, !keySelectedFlag);

        // Only the visibility field that matches the key is set on the event; a key outside this
        // chain is still saved and posted, but with no visibility field set.
        if (StringUtils.isEqual(key, "auxiliary_volume_visible")) {
            event.setVolumeVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_macd_visible")) {
            event.setMacdVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_kdj_visible")) {
            event.setKdjVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_rsi_visible")) {
            event.setRsiVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_wmsr_visible")) {
            event.setWmsrVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_dmi_visible")) {
            event.setDmiVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_obv_visible")) {
            event.setObvVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_cci_visible")) {
            event.setCciVisible(!keySelectedFlag);
        } else if (StringUtils.isEqual(key, "auxiliary_macd_visible")) {
            event.setMacdVisible(!keySelectedFlag);
        }
        EventBusHelper.post(event);
    }

    public void selectMainIndicator(int keyType) {
        // 计算当前选中的主指标类型，如果是当前选中则 传(如果 kLineSelectedType==keyType ，那么 keyType = 0;)，否则 keyType遵循原值
        if (ChartSettingsStore.getInstance().getMainTiType() == keyType) {
            // Example: with BOLL (2) stored, clicking BOLL lands here, stores 0 and posts 0, so no
            // main button stays lit; clicking MA instead takes the else branch and stores and
            // posts 1.
            keyType = 0;
            ChartSettingsStore.getInstance().setMainTiType(0);
        } else {
            ChartSettingsStore.getInstance().setMainTiType(keyType);
        }
        // 重新对主指标做切换
        DefaultPageEvent event = new DefaultPageEvent();
        // The posted type always equals the value just stored in ChartSettingsStore.
        event.setMainTiType(keyType);
        EventBusHelper.post(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription lasts only from attach to detach, so events posted while detached are
        // missed and the highlights catch up only at the next event after reattaching.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBehaviorEvent(DefaultPageEvent event) {
        // The event's contents are ignored: any DefaultPageEvent, whatever keys it names, causes a
        // full re-read of the store and the prefs.
        refreshSelection();
    }
}
