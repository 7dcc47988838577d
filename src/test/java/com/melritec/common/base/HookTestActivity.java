package com.melritec.common.base;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.melritec.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/** A screen on FBaseActivity that records the order of its hooks. */
public class HookTestActivity extends FBaseActivity<BasePresenter<Object, HookTestActivity>> {
    static final int TITLE_ID = 0x7f0affff;
    final List<String> hooks = new ArrayList<>();
    String titleAtInitParams;

    @Autowired
    public String title;

    @BindView(TITLE_ID)
    TextView titleView;

    @Override
    protected void initParams() {
        hooks.add("initParams");
        titleAtInitParams = title;
    }

    @Override
    public void setupComponent() {
        hooks.add("setupComponent");
        mPresenter = new BasePresenter<>();
    }

    @Override
    protected void initContentView() {
        hooks.add("initContentView");
        TextView view = new TextView(this);
        // As a layout carries a numeric id that code binds it by.
        view.setTag("id/" + TITLE_ID);
        setContentView(view);
    }

    @Override
    protected void initViews() {
        hooks.add("initViews:" + (titleView != null));
        titleView.setText(title);
    }
}
