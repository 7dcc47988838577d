package global.longbridge.app.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import global.melritec.android.TabRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar: one equal-width cell per tab, each holding the tab's custom view.
 * A tap selects the cell's tab; listeners hear selected, unselected and reselected.
 */
public class MainTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(@NonNull Tab tab);

        void onTabUnselected(@NonNull Tab tab);

        void onTabReselected(@NonNull Tab tab);
    }

    public static class Tab {
        private final MainTabLayout parent;
        private final FrameLayout rootView;
        private View customView;
        int position;

        Tab(MainTabLayout parent) {
            this.parent = parent;
            this.rootView = new FrameLayout(parent.getContext());
            rootView.setOnClickListener(v -> select());
        }

        public View getRootView() {
            return rootView;
        }

        @Nullable
        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(@LayoutRes int layoutId) {
            return setCustomView(LayoutInflater.from(rootView.getContext()).inflate(layoutId, rootView, false));
        }

        public Tab setCustomView(@Nullable View view) {
            rootView.removeAllViews();
            customView = view;
            if (view != null) {
                rootView.addView(view);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }

        /** The tab's id, the name its taps are tracked under. */
        public String getTrackName() {
            return TabRegistry.getTabId(position);
        }

        public boolean isSelected() {
            return parent.getSelectedTabPosition() == position;
        }

        public void select() {
            parent.selectTab(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @NonNull
    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(@NonNull Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.rootView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            selected = tab;
            tab.rootView.setSelected(true);
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    void selectTab(Tab tab) {
        Tab previous = selected;
        if (previous == tab) {
            for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onTabReselected(tab);
            return;
        }
        selected = tab;
        for (Tab t : tabs) t.rootView.setSelected(t == tab);
        if (previous != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onTabUnselected(previous);
        }
        for (int i = listeners.size() - 1; i >= 0; i--) listeners.get(i).onTabSelected(tab);
    }
}
