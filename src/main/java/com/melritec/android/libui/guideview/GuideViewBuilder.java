package com.melritec.android.libui.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Sets up a {@link Guide}: its target, the mask's alpha, the highlight's corner and padding (px), its components. */
public class GuideViewBuilder {
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 255;
    int highTargetCorner;
    int highTargetPadding;
    boolean overlayTarget;
    OnVisibilityChangedListener listener;
    final List<GuideComponent> components = new ArrayList<>();

    public GuideViewBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public GuideViewBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideViewBuilder setHighTargetCorner(int corner) {
        highTargetCorner = corner;
        return this;
    }

    public GuideViewBuilder setHighTargetPadding(int padding) {
        highTargetPadding = padding;
        return this;
    }

    /** True covers the target with the mask too; false leaves it uncovered (highlighted). */
    public GuideViewBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    public GuideViewBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideViewBuilder addComponent(GuideComponent component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
