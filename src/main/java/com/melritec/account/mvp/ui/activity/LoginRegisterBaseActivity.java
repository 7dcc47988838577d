package com.melritec.account.mvp.ui.activity;

import com.melritec.account.mvp.presenter.BasePresenter;
import com.melritec.common.base.SettingBaseActivity;

/**
 * Base of the sign-in, code and password screens: a settings-style screen that its presenter can
 * show progress on.
 */
public abstract class LoginRegisterBaseActivity<P extends com.melritec.common.mvp.BasePresenter> extends SettingBaseActivity<P>
        implements BasePresenter.ProgressView {
}
