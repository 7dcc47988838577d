package com.melritec.android.libui.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown beside the highlighted target of a {@link Guide}. Anchor: 1 left of the target,
 * 2 above, 3 right, 4 below, 5 over it. Fit position along that side: 16 start, 32 centre,
 * 48 end. Offsets in px.
 */
public interface GuideComponent {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
