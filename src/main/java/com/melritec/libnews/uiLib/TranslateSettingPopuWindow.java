/*
 * Popup that lets the user choose between showing content in its original language or in a Chinese
 * translation, and toggle a compare switch. The constructor inflates and binds the layout, then
 * wires the handlers. These update the two CheckedTextViews and forward the choice to the
 * TranslateListener given to setListener. setOriginalLanguage fills the original-language label
 * and picks the translation code that onCnEnClick passes on. updateTranslateState syncs the checks
 * with a current language without notifying the listener.
 */
package com.melritec.libnews.uiLib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.manager.LanguageManager;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.libnews.R;
import com.melritec.libnews.R2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressLint("NonConstantResourceId")
public class TranslateSettingPopuWindow extends PopupWindow {
    private final Activity activity;
    @BindView(R2.id.view_news_gradient)
    View viewNewsGradient;
    @BindView(R2.id.item_translate_compare)
    CommonListItemView itemTranslateCompare;
    @BindView(R2.id.tv_original_language)
    TextView tvOriginalLanguage;
    @BindView(R2.id.ctv_translate_original)
    CheckedTextView ctvTranslateOriginal;
    @BindView(R2.id.ctv_translate_cn_en)
    CheckedTextView ctvTranslateCnEn;
    @BindView(R2.id.ctv_translate_other)
    CheckedTextView ctvTranslateOther;
    private TranslateListener listener;
    private View contentView;
    private String originalLanguage;
    private String translateLanguage;

    public TranslateSettingPopuWindow(Activity activity, int width, int height) {
        super(width, height);
        this.activity = activity;
        initView();
        // bindListeners must follow initView, because the views it wires are bound by ButterKnife
        // there.
        bindListeners();
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_translate_setting, null, false);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(R.style.bottom_sheet_dialog_style);
        // Measuring with 0 specs, which is MeasureSpec UNSPECIFIED, makes the content's measured
        // size available before the popup is shown.
        contentView.measure(0, 0);
    }

    private void bindListeners() {
        // The gradient view acts as a tap-to-dismiss area.
        viewNewsGradient.setOnClickListener(this::onGradientClick);
        ctvTranslateOriginal.setOnClickListener(this::onOriginalClick);
        ctvTranslateCnEn.setOnClickListener(this::onCnEnClick);
        // A CompoundButton listener also fires when the switch is checked from code, so
        // onCompareChanged runs for programmatic changes as well.
        itemTranslateCompare.getSwitch().setOnCheckedChangeListener(this::onCompareChanged);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setListener(TranslateListener listener) {
        this.listener = listener;
    }

    @SensorsDataInstrumented
    private void onGradientClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOriginalClick(View view) {
        ctvTranslateOriginal.setChecked(true);
        ctvTranslateCnEn.setChecked(false);
        if (listener != null) {
            listener.onOriginalSelected();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCnEnClick(View view) {
        ctvTranslateCnEn.setChecked(true);
        ctvTranslateOriginal.setChecked(false);
        if (listener != null) {
            // translateLanguage is set only in setOriginalLanguage, so until that runs the
            // listener receives null.
            listener.onCnEnSelected(translateLanguage);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onCompareChanged(CompoundButton button, boolean checked) {
        // The click is tracked on both paths; without a listener, the toggle changes only the
        // switch itself.
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(button);
            return;
        }
        listener.onCompareToggled(checked);
        SensorsDataAutoTrackHelper.trackViewOnClick(button);
    }

    public void setOriginalLanguage(String language) {
        this.originalLanguage = language;
        // The target is "zh-HK" when the app uses Traditional Chinese and "zh-CN" otherwise. The
        // button label is always the news_chinese string.
        this.translateLanguage = LanguageUtils.isTraditionalChinese() ? "zh-HK" : "zh-CN";
        tvOriginalLanguage.setText(LanguageManager.INSTANCE.getName(originalLanguage));
        ctvTranslateCnEn.setText(R.string.news_chinese);
    }

    /**
     * A null or empty lang, or one equal to originalLanguage, selects the original option; any
     * other value selects the Chinese option. For example, with originalLanguage "en", a lang of
     * "zh-CN" checks ctvTranslateCnEn. The listener is not called.
     */
    public void updateTranslateState(String lang) {
        if (TextUtils.isEmpty(lang) || lang.equals(originalLanguage)) {
            ctvTranslateOriginal.setChecked(true);
            ctvTranslateCnEn.setChecked(false);
        } else {
            ctvTranslateOriginal.setChecked(false);
            ctvTranslateCnEn.setChecked(true);
        }
    }

    public interface TranslateListener {
        void onCompareToggled(boolean compare);

        void onOriginalSelected();

        void onCnEnSelected(String lang);
    }
}
