package com.melritec.market.mvp.ui.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The fund home's app bar behaviour: the header scrolls away above the news pager, whose pages
 * come from a {@link FixScrollerBarPagerAdapter}.
 */
public class FixScrollerBarBehavior extends AppBarLayout.Behavior {

    public FixScrollerBarBehavior() {
    }

    public FixScrollerBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager adapter of the pages under a FixScrollerBarBehavior app bar. */
    public abstract static class FixScrollerBarPagerAdapter extends FragmentPagerAdapter {

        public FixScrollerBarPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }
    }
}
