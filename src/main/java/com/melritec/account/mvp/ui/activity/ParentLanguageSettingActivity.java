package com.melritec.account.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.account.R;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.base.SettingBaseActivity;

/** The languages of the general settings: the app's language and the news language, one row each. */
@Route(path = "/account/languageSetting")
public class ParentLanguageSettingActivity extends SettingBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ParentLanguageSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_account_setting;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_language_select);
        LinearLayout root = findViewById(R.id.item_root);
        addRow(root, R.string.account_app_language, () -> LanguageSettingActivity.start(this));
        addRow(root, R.string.account_news_language, () ->
                ARouter.getInstance().build("/mine/account/news_language_setting").navigation(this));
    }

    private void addRow(LinearLayout root, int title, Runnable action) {
        CommonListItemView item = new CommonListItemView(this);
        item.setText(getString(title));
        item.setAccessoryType(1);
        item.setOnClickListener(v -> action.run());
        root.addView(item);
    }
}
