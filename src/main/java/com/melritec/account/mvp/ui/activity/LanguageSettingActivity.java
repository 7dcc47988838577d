/*
 * Lets the user pick the app language from up to seven rows, each a CommonListItemView with a
 * checkbox, and saves the choice with the title bar's right button. Each row has a numeric code: 0
 * auto, 1 English, 2 Simplified Chinese, 3 Korean, 4 Hong Kong Chinese, 5 Malay, 6 Thai. Row
 * clicks go through selectLanguage and only move the check. Saving maps the checked row back to
 * its code and a tag string, sends the tag through AccountTrackUtils.updateSetting, and only on
 * success applies the code to the application and closes the screen.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.multilingual.LanguageStore;
import com.melritec.core.uitls.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import callback.RequestCallback;

import skin.support.content.res.SkinCompatResources;

@Route(path = "/mine/account/general_change")
@SuppressLint("NonConstantResourceId")
public class LanguageSettingActivity extends SettingBaseActivity<BasePresenter<?, ?>> {
    @BindView(R2.id.item_auto)
    CommonListItemView itemAuto;
    @BindView(R2.id.item_simple_cn)
    CommonListItemView itemSimpleCn;
    @BindView(R2.id.item_english)
    CommonListItemView itemEnglish;
    @BindView(R2.id.item_zh_hk)
    CommonListItemView itemHK;
    @BindView(R2.id.item_korean)
    CommonListItemView itemKorean;
    @BindView(R2.id.item_malay)
    CommonListItemView itemMalay;
    @BindView(R2.id.item_thai)
    CommonListItemView itemThai;

    @Override
    protected int getLayoutResId() {
        return R.layout.account_activity_language_setting;
    }

    @Override
    protected void initParams() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        getTitleBar().getTitleBarRightBtn().setText(R.string.account_save);
        getTitleBar().getTitleBarRightBtn().setTextColor(SkinCompatResources.getColor(this, R.color.common_color_new_brand));
        setTitle(R.string.account_language_select);
        // Rows for unsupported languages are hidden but still passed to the group style call
        // below.
        if (!LanguageUtils.isKoreanSupported()) {
            itemKorean.setVisibility(View.GONE);
        }
        if (!LanguageUtils.isMalaySupported()) {
            itemMalay.setVisibility(View.GONE);
        }
        if (!LanguageUtils.isThaiSupported()) {
            itemThai.setVisibility(View.GONE);
        }
        CommonListItemView.applyGroupStyle(null,
                true,
                DensityUtils.dp2px(8.0F),
                itemAuto,
                itemSimpleCn,
                itemHK,
                itemEnglish,
                itemKorean,
                itemMalay,
                itemThai
        );
        // Starts from the stored code. A code outside 0 to 6 leaves every row unchecked, and
        // saving then falls through to the last branch below.
        selectLanguage(LanguageStore.getSavedLanguage());
        getTitleBar().getTitleBarRightBtn().setOnClickListener(v -> {
            int lang;
            String langInfo;
            // Rows are tested in a fixed order and the first checked one wins. The final branch
            // covers Simplified Chinese and also the case where no row is checked; for example, a
            // stored code of 7 saves as 2 with "zh-CN".
            if (itemAuto.getCheckBox().isChecked()) {
                lang = 0;
                langInfo = "auto";
            } else if (itemEnglish.getCheckBox().isChecked()) {
                lang = 1;
                langInfo = "en";
            } else if (itemHK.getCheckBox().isChecked()) {
                lang = 4;
                langInfo = "zh-HK";
            } else if (itemKorean.getCheckBox().isChecked()) {
                lang = 3;
                langInfo = "ko";
            } else if (itemMalay.getCheckBox().isChecked()) {
                lang = 5;
                langInfo = "ms";
            }  else if (itemThai.getCheckBox().isChecked()) {
                lang = 6;
                langInfo = "th";
            } else {
                lang = 2;
                langInfo = "zh-CN";
            }
            // The progress indicator is dismissed in both callbacks.
            showProgress();
            int finalLang = lang;
            AccountTrackUtils.updateSetting("lang", langInfo, new RequestCallback<Object>() {
                @Override
                public void onReqFailed(int errorCode, String msg) {
                    dismissProgress();
                }

                @Override
                public void onReqSuccess(Object o) {
                    dismissProgress();
                    // The language is applied only after the request succeeds; then the entry
                    // source is set and the screen closes.
                    LanguageUtils.setLanguage(getApplication(), finalLang);
                    AccountManager.getInstance().setEntrySource("mine");
                    finish();
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.view_alpha_out);
    }

    @OnClick({R2.id.item_auto, R2.id.item_simple_cn, R2.id.item_english, R2.id.item_zh_hk, R2.id.item_korean, R2.id.item_malay, R2.id.item_thai})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.item_auto) {
            selectLanguage(0);
        } else if (id == R.id.item_simple_cn) {
            selectLanguage(2);
        } else if (id == R.id.item_english) {
            selectLanguage(1);
        } else if (id == R.id.item_zh_hk) {
            selectLanguage(4);
        } else if (id == R.id.item_korean) {
            selectLanguage(3);
        } else if (id == R.id.item_malay) {
            selectLanguage(5);
        } else if (id == R.id.item_thai) {
            selectLanguage(6);
        }
    }

    /**
     * Checks only the row matching the code and disables it, so tapping the current choice again
     * is not delivered as a click. Every other row is unchecked and enabled.
     */
    public void selectLanguage(int language) {
        itemAuto.getCheckBox().setChecked(language == 0);
        itemEnglish.getCheckBox().setChecked(language == 1);
        itemSimpleCn.getCheckBox().setChecked(language == 2);
        itemHK.getCheckBox().setChecked(language == 4);
        itemKorean.getCheckBox().setChecked(language == 3);
        itemMalay.getCheckBox().setChecked(language == 5);
        itemThai.getCheckBox().setChecked(language == 6);

        itemAuto.setEnabled(language != 0);
        itemEnglish.setEnabled(language != 1);
        itemSimpleCn.setEnabled(language != 2);
        itemHK.setEnabled(language != 4);
        itemKorean.setEnabled(language != 3);
        itemMalay.setEnabled(language != 5);
        itemThai.setEnabled(language != 6);
    }
}
