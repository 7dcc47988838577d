package com.melritec.common.uiLib.moduleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The inflater factory that module pages set on a cloned inflater. Every view of their layouts is
 * a plain class name, so each is left to the inflater's own creation (null).
 */
public class ModuleViewFactory implements LayoutInflater.Factory2 {
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
