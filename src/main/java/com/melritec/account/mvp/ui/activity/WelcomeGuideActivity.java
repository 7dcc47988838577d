/*
 * Plays a full-screen Lottie welcome animation with a text layer, then sends the user onward. The
 * loggedIn flag, read from the "isLogin" extra in initParams, drives the button text, whether the
 * existing-account link shows, which animation files load, whether they loop, and where goNext and
 * the animation end lead. Logged-in users go to the main screen when the animation ends or when
 * they tap. Other users stay on a looping animation until they tap, then go to either the launch
 * login route or phone login.
 */
package com.melritec.account.mvp.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.geetest.GeetestCallbackHolder;
import com.melritec.account.utils.AccountStateHolder;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.multilingual.LanguageUtils;

import global.longbridge.libpierui.button.RoundButton;

/**
 * @Description: 欢迎页的动画视频
 */
@Route(path = "/mine/account/welcome_guide")
public class WelcomeGuideActivity extends FBaseActivity {

    private final AccountService accountService;
    @BindView(R2.id.lottie_view)
    LottieAnimationView mLottieView;
    @BindView(R2.id.lottie_view_text)
    LottieAnimationView mLottieViewText;
    @BindView(R2.id.rb_register)
    RoundButton rbRegister;
    @BindView(R2.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R2.id.tv_had_account)
    TextView tvHadAccount;
    private boolean loggedIn;

    public WelcomeGuideActivity() {
        accountService = AppRoutes.INSTANCE.openAccountService().navigate().get();
    }

    public static void start(Activity activity, boolean isLoggedIn) {
        Intent intent = new Intent(activity, WelcomeGuideActivity.class);
        intent.putExtra("isLogin", isLoggedIn);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_welcome_guide;
    }

    @Override
    protected void initParams() {
        if (getIntent() != null) {
            // A missing extra leaves loggedIn false, which selects the not-logged-in flow.
            loggedIn = getIntent().getBooleanExtra("isLogin", false);
        }
    }

    @Override
    protected void initViews() {
        rbRegister.setText(loggedIn ? R.string.account_guide_start : R.string.account_register);
        tvHadAccount.setVisibility(!loggedIn ? View.VISIBLE : View.GONE);
        setSwipeBackEnable(false);
        setupAnimations();
    }

    @Override
    protected void onDestroy() {
        // Hides any progress shown by a click before the base class tears the activity down.
        dismissProgress();
        super.onDestroy();
    }

    /**
     * A four-way choice. For example, logged in with isNightMode true gives
     * image_login_anim_night.json.
     */
    private String getLottieFileName() {
        if (loggedIn)
            return accountService.isNightMode() ? "image_login_anim_night.json" : "image_login_anim.json";
        return accountService.isNightMode() ? "image_unlogin_anim_night.json" : "image_unlogin_anim.json";
    }

    /**
     * English first, then simplified Chinese, with the hk files for every other language. For
     * example, a not-logged-in user in day mode whose language is neither gets
     * text_hk_anim_unlogin.json.
     */
    private String getLottieTextFileName() {
        if (LanguageUtils.isEnglish()) {
            if (loggedIn) {
                return accountService.isNightMode() ? "text_en_anim_login_night.json" : "text_en_anim_login.json";
            } else {
                return accountService.isNightMode() ? "text_en_anim_unlogin_night.json" : "text_en_anim_unlogin.json";
            }
        } else if (LanguageUtils.isSimplifiedChinese()) {
            if (loggedIn) {
                return accountService.isNightMode() ? "text_cn_anim_login_night.json" : "text_cn_anim_login.json";
            } else {
                return accountService.isNightMode() ? "text_cn_anim_unlogin_night.json" : "text_cn_anim_unlogin.json";
            }
        }
        if (loggedIn) {
            return accountService.isNightMode() ? "text_hk_anim_login_night.json" : "text_hk_anim_login.json";
        } else {
            return accountService.isNightMode() ? "text_hk_anim_unlogin_night.json" : "text_hk_anim_unlogin.json";
        }
    }


    private void setupAnimations() {
        playAnimation(mLottieView, getLottieFileName());
        playAnimation(mLottieViewText, getLottieTextFileName());
        // Only the main animation drives the progress bar: an animated fraction of 0.37 gives a
        // progress of 37.
        mLottieView.addAnimatorUpdateListener(animator -> updateProgress(animator));
        mLottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // For a not-logged-in user the animation repeats without end, so only the
                // logged-in single run reaches this navigation.
                if (loggedIn) {
                    AppRoutes.INSTANCE.openMain().navigate();
                    finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    private void updateProgress(ValueAnimator animator) {
        progressBar.setProgress((int) (animator.getAnimatedFraction() * 100));
    }

    private void playAnimation(LottieAnimationView lottieAnimationView, String fileName) {
        // Looping is set only when not logged in; a logged-in run plays once so that its end can
        // trigger navigation. setProgress(0f) starts playback from the first frame.
        if (!loggedIn) {
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            lottieAnimationView.setRepeatMode(ValueAnimator.RESTART);
        }
        lottieAnimationView.setAnimation(fileName);
        lottieAnimationView.setProgress(0f);
        lottieAnimationView.playAnimation();
    }

    @OnClick({R2.id.rb_register, R2.id.tv_had_account})
    public void onViewClicked(View view) {
        // The register button and the existing-account link take the same path: show progress,
        // then goNext.
        if (view.getId() == R.id.rb_register) {
            showProgress();
            goNext();
        } else if (view.getId() == R.id.tv_had_account) {
            showProgress();
            goNext();
        }

    }

    private void goNext() {
        if (loggedIn) {
            finish();
            AppRoutes.INSTANCE.openMain().navigate();
        } else {
            // When the launch login applies, finishing is left to whatever runs
            // GeetestCallbackHolder.pendingCallback, so this screen stays open until that callback
            // runs.
            if (AccountStateHolder.shouldOpenLaunchLogin()) {
                GeetestCallbackHolder.pendingCallback = this::finish;
                AppRoutes.INSTANCE.openWelcomeFromLaunch(true).navigate();
            } else {
                // Finishes first, then opens phone login.
                finish();
                PhoneLoginActivity.start(getContext(), true, -1);
            }
        }
    }
}
