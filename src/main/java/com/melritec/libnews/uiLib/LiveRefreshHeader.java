/*
 * Supplies a pull-to-refresh header for the SmartRefreshLayout library: a looping Lottie
 * animation, 20dp square, centered in a LinearLayout. The refresh layout drives it only through
 * the RefreshHeader callbacks. onStartAnimator starts playback when a refresh begins, and onFinish
 * pauses it and returns the close delay. The other callbacks are empty, so drag distance, release
 * and state changes do not alter the view.
 */
package com.melritec.libnews.uiLib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melritec.core.uitls.DensityUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class LiveRefreshHeader extends LinearLayout implements RefreshHeader {
    LottieAnimationView animationView;

    public LiveRefreshHeader(Context context) {
        this(context, null);
    }

    public LiveRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs only in the three-argument constructor, which the other two reach by
        // chaining, so every construction path creates the animation view.
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        animationView = new LottieAnimationView(context);
        animationView.setAnimation("news_live_detail_refresh_header.json");
        // The infinite repeat keeps the animation cycling for as long as the refresh lasts, until
        // onFinish pauses it.
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        // Width and height are both converted from dp, so the icon keeps the same physical size on
        // every screen density; the CENTER gravity set above keeps it in the middle of the header.
        addView(animationView, DensityUtils.dp(20.0F), DensityUtils.dp(20.0F));
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel refreshKernel, int i, int i1) {

    }

    @Override
    public void setPrimaryColors(int... ints) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the refresh layout move the header together with the content as the list
        // is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int i, int i1) {
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean b) {
        if (animationView != null) {
            animationView.pauseAnimation();
        }
        // delay in milliseconds before the header is closed
        return 100;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onMoving(boolean b, float v, int i, int i1, int i2) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int i, int i1) {

    }

    @Override
    public void onHorizontalDrag(float v, int i, int i1) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false declines horizontal drag handling, which matches the empty
        // onHorizontalDrag above.
        return false;
    }
}
