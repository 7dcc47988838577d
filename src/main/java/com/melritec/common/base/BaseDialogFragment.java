/*
 * Base for dialog fragments that are shown by class and tracked in one static registry keyed by
 * class name. showDialog builds a new instance through reflection, adds it with the class name as
 * tag, then dismisses and replaces any earlier instance under that name. dismissByTag closes and
 * drops a registered dialog. In onStart the three name-keyed view maps are handed to whichever
 * callbacks are set. Each lifecycle override calls super first and then reports the event to
 * FragmentTrackHelper.
 */
package com.melritec.common.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Shared across all subclasses and activities, with at most one dialog per key. Entries leave
     * only through dismissByTag or when showDialog replaces them, so a dialog closed any other way
     * keeps its entry until then.
     */
    private static final HashMap<String, BaseDialogFragment> fragments = new HashMap<>();

    /**
     * Starts as a no-op so calls on it do not hit a null before setResultListener runs; passing
     * null to that setter removes this guarantee.
     */
    protected ResultListener resultListener = new ResultListener() {
        @Override
        public void onSuccess(String... strs) {
        }

        @Override
        public void onError(String... errMsg) {
        }
    };

    /**
     * This class only reads these maps; each one is passed whole to its matching callback in
     * onStart.
     */
    protected final HashMap<String, TextView> textViews = new HashMap<>();
    protected final HashMap<String, ImageView> imageViews = new HashMap<>();
    protected final HashMap<String, View> views = new HashMap<>();

    protected ImageViewsCallback imageViewCallback;
    protected TextViewsCallback textViewCallback;
    protected ViewsCallback viewCallback;

    /**
     * showDialog registers dialogs under their class name, so that name is the tag to pass here.
     * An unknown tag does nothing. The AllowingStateLoss variant lets this run even after the
     * activity has saved its state.
     */
    public static void dismissByTag(String tag) {
        final DialogFragment fragment = fragments.get(tag);
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            fragments.remove(tag);
        }
    }

    /**
     * Returns null if the activity is finishing, or if newInstance fails; the class therefore
     * needs an accessible no-argument constructor. A null activity throws at the first call.
     */
    public static BaseDialogFragment showDialog(Activity activity, Class<? extends BaseDialogFragment> cls) {
        BaseDialogFragment fragment = null;
        try {
            if (activity.isFinishing())
                return null;

            fragment = cls.newInstance();
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, cls.getName());
            fragmentTransaction.commitAllowingStateLoss();

            // The lookup runs after the new dialog is committed, so an earlier dialog of the same
            // class is dismissed and its registry slot is given to the new one.
            final DialogFragment dialog = fragments.get(cls.getName());
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                fragments.remove(cls.getName());
            }

            fragments.put(cls.getName(), fragment);

            return fragment;
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when instantiation failed, so fragment is still null here.
        return fragment;
    }

    public void setImageViewCallback(ImageViewsCallback imageViewCallback) {
        this.imageViewCallback = imageViewCallback;
    }

    public void setTextViewCallback(TextViewsCallback textViewCallback) {
        this.textViewCallback = textViewCallback;
    }

    public void setViewCallback(ViewsCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public interface ImageViewsCallback {
        void onImageViews(HashMap<String, ImageView> imageViewHashMap);
    }

    public interface ViewsCallback {
        void onViews(HashMap<String, View> viewHashMap);
    }

    public interface TextViewsCallback {
        void onTextViews(HashMap<String, TextView> textViewHashMap);
    }

    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }


    public interface ResultListener {
        void onSuccess(String... msg);

        void onError(String... msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The callbacks receive the live maps after super.onStart. A callback set after the dialog
        // has started is not called until the next onStart.
        if (textViewCallback != null) {
            textViewCallback.onTextViews(textViews);
        }
        if (imageViewCallback != null) {
            imageViewCallback.onImageViews(imageViews);
        }
        if (viewCallback != null) {
            viewCallback.onViews(views);

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }
}
