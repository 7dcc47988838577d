package com.melritec.android.libui.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer that slides up from the bottom of a page over its content. It keeps whether it is open
 * and tells its listeners when it opens or closes; a bound scroll view may follow its scrolling.
 */
public class VerticalDrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onOpen();

        void onClose();
    }

    public interface OnDrawerListener extends DrawerListener {
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private boolean opened;
    private boolean enableDrag = true;
    private boolean followingScroll;
    private boolean canFollowingScroll = true;
    private DrawerLayoutScrollView scrollView;

    public VerticalDrawerLayout(Context context) {
        super(context);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the listeners added before with this one. */
    public void setDrawerListener(DrawerListener listener) {
        listeners.clear();
        addDrawerListener(listener);
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void addOnDrawerListener(OnDrawerListener listener) {
        addDrawerListener(listener);
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public boolean isOpened() {
        return opened;
    }

    public void openDrawer() {
        if (opened) return;
        opened = true;
        for (DrawerListener l : new ArrayList<>(listeners)) l.onOpen();
    }

    public void closeDrawer() {
        if (!opened) return;
        opened = false;
        for (DrawerListener l : new ArrayList<>(listeners)) l.onClose();
    }

    public void setDrawerLayoutScrollView(DrawerLayoutScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /** Whether the drawer moves with the bound scroll view now, and whether it may at all. */
    public void setIsFollowingScroll(boolean following) {
        this.followingScroll = following && canFollowingScroll;
    }

    public void setCanFollowingScroll(boolean canFollowingScroll) {
        this.canFollowingScroll = canFollowingScroll;
        if (!canFollowingScroll) followingScroll = false;
    }
}
