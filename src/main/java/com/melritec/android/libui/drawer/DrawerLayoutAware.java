package com.melritec.android.libui.drawer;

/** A page that works with the drawer it is shown in. */
public interface DrawerLayoutAware {
    void bindDrawerLayout(VerticalDrawerLayout v);
}
