package com.melritec.libnews.uiLib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.melritec.core.uitls.DensityUtils;
import com.scwang.smart.refresh.layout.constant.b_2;
import com.scwang.smart.refresh.layout.constant.c;

import pb.d_2;
import pb.e_2;
import pb.f_2;

/**
 * Header for the smart refresh layout: a 20dp looping Lottie animation centred in the header. Only
 * the two overrides with bodies affect it; the rest are empty.
 */
public class LiveRefreshHeader extends LinearLayout implements d_2 {
    LottieAnimationView animationView;

    public LiveRefreshHeader(Context context) {
        this(context, null);
    }

    public LiveRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        animationView = new LottieAnimationView(context);
        animationView.setAnimation("news_live_detail_refresh_header.json");
        // -1 repeats the animation until it is explicitly stopped.
        animationView.setRepeatCount(-1);
        // Both sides go through DensityUtils.dp, so the animation stays 20dp square on every
        // screen density.
        addView(animationView, DensityUtils.dp(20.0F), DensityUtils.dp(20.0F));
    }

    @Override
    public void I(@NonNull e_2 refreshKernel, int i, int i1) {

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
    public c getSpinnerStyle() {
        return c.d;
    }

    @Override
    public void z0(@NonNull f_2 refreshLayout, int i, int i1) {
        // animationView is assigned in the constructor, so this check guards only against the
        // field being cleared later.
        if (animationView != null) {
            animationView.B();
        }
    }

    @Override
    public int r0(@NonNull f_2 refreshLayout, boolean b) {
        if (animationView != null) {
            animationView.A();
        }
        // delay in milliseconds before the header is closed
        return 100;
    }

    @Override
    public void J(@NonNull f_2 refreshLayout, @NonNull b_2 oldState, @NonNull b_2 newState) {

    }

    @Override
    public void s0(boolean b, float v, int i, int i1, int i2) {

    }

    @Override
    public void n0(@NonNull f_2 refreshLayout, int i, int i1) {

    }

    @Override
    public void t(float v, int i, int i1) {

    }

    @Override
    public boolean v() {
        return false;
    }
}
