package com.melritec.account.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.melritec.account.geetest.GeetestHelper;

/**
 * Presenter of the account screens: the common presenter plus the captcha check that runs before
 * a code is sent or a sign-in is posted.
 */
public class BasePresenter<M, V extends BasePresenter.ProgressView> extends com.melritec.common.mvp.BasePresenter<M, V> {
    /** A screen that shows progress while a request runs. */
    public interface ProgressView {
        Context getContext();

        void showProgress();

        void dismissProgress();
    }

    protected final GeetestHelper verifyHelper = new GeetestHelper();
    protected Activity activity;
    /** The view, typed as a progress view also in presenters that extend this class raw. */
    protected V mView;
    /** Whether the member is signed in (a code for a signed-in member) or signing in. */
    protected boolean isLogin;
    protected String oneloginToken = "";
    protected String authToken = "";

    @Override
    public void attachView(Object view) {
        super.attachView(view);
        mView = super.getView();
    }

    @Override
    public void detachView() {
        super.detachView();
        mView = null;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /** Attaches the screen; the anchor and page name say where the captcha shows. */
    public void attachView(Activity activity, View anchor, String pageName) {
        this.activity = activity;
        attachView(activity);
    }

    /**
     * The scene the server knows a code request by: the screens' scene names are the server's, but
     * the e-mail forms of the password scenes (reset_password_email) are their password scene.
     */
    public String getSceneKey(String scene) {
        if ("set_password_email".equals(scene) || "reset_password_email".equals(scene) || "set_trade_password_email".equals(scene)) {
            return scene.substring(0, scene.length() - "_email".length());
        }
        return scene == null ? "" : scene;
    }
}
