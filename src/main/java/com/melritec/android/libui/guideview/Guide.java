package com.melritec.android.libui.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide over an activity: a dark mask with the target view left uncovered, and the components
 * placed beside the target. A tap on the mask dismisses it.
 */
public class Guide {
    private final GuideBuilder builder;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        if (mask != null) return;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootPos = new int[2];
        root.getLocationInWindow(rootPos);
        mask = new MaskView(activity, GuideRectUtils.getViewRect(builder.targetView, rootPos[0], rootPos[1]));
        Rect rect = new Rect((int) mask.hole.left, (int) mask.hole.top, (int) mask.hole.right, (int) mask.hole.bottom);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (GuideComponent component : builder.components) {
            View view = component.getView(inflater);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int anchor = component.getAnchor();
            int fit = component.getFitPosition();
            if (anchor == 2 || anchor == 4) {
                params.leftMargin = fit == 16 ? rect.left : fit == 48 ? rect.right - w : rect.centerX() - w / 2;
                params.topMargin = anchor == 4 ? rect.bottom : rect.top - h;
            } else {
                params.leftMargin = anchor == 1 ? rect.left - w : anchor == 3 ? rect.right : rect.left;
                params.topMargin = anchor == 5 ? rect.top : fit == 16 ? rect.top : fit == 48 ? rect.bottom - h : rect.centerY() - h / 2;
            }
            params.leftMargin += component.getXOffset();
            params.topMargin += component.getYOffset();
            mask.addView(view, params);
        }
        mask.setClickable(true);
        if (builder.autoDismiss) mask.setOnClickListener(v -> dismiss());
        root.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    public void dismiss() {
        if (mask == null) return;
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) parent.removeView(mask);
        mask = null;
        if (builder.listener != null) builder.listener.onDismiss();
    }

    /** The shown mask, null when not shown. */
    public MaskView findMaskView() {
        return mask;
    }

    /** The mask: the target's bounds (in the decor view) and the highlight around them. */
    public class MaskView extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF targetRect = new RectF();
        private final RectF hole = new RectF();

        MaskView(Context context, Rect target) {
            super(context);
            setWillNotDraw(false);
            setTargetRect(target);
            paint.setColor(Color.argb(builder.alpha, 0, 0, 0));
        }

        public RectF getTargetRect() {
            return targetRect;
        }

        public void setTargetRect(Rect target) {
            targetRect.set(target);
            hole.set(targetRect);
            hole.inset(-builder.paddingHorizontal, -builder.paddingVertical);
        }

        /** Redraws the highlight at the target rect. */
        public void updateTarget() {
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Path path = new Path();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!builder.overlayTarget) {
                path.addRoundRect(hole, builder.highTargetCorner, builder.highTargetCorner, Path.Direction.CW);
                path.setFillType(Path.FillType.EVEN_ODD);
            }
            canvas.drawPath(path, paint);
        }
    }
}
