package com.melritec.android.libui.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a {@link Guide}: its target, the mask's alpha, the highlight's corner and padding (px),
 * whether a tap on the mask dismisses it, its components.
 */
public class GuideBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 255;
    int highTargetCorner;
    int paddingHorizontal;
    int paddingVertical;
    boolean overlayTarget;
    boolean autoDismiss = true;
    OnVisibilityChangedListener listener;
    final List<GuideComponent> components = new ArrayList<>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setCornerRadius(int corner) {
        highTargetCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        return setCornerRadius(corner);
    }

    public GuideBuilder setPaddingHorizontal(int padding) {
        paddingHorizontal = padding;
        return this;
    }

    public GuideBuilder setPaddingVertical(int padding) {
        paddingVertical = padding;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        return setPaddingHorizontal(padding).setPaddingVertical(padding);
    }

    /** True covers the target with the mask too; false leaves it uncovered (highlighted). */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    /** True (the default): a tap on the mask dismisses the guide. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
