package global.longbridge.android;

import android.view.View;

import global.longbridge.app.android.MainTabLayout;
import global.melritec.android.TabRegistry;

/**
 * The unread dot of the home tab. It may be set from any thread; the dot changes on the tab's
 * thread.
 */
public class BadgeController {
    private final MainTabLayout tabLayout;
    private volatile boolean visible;

    public BadgeController(MainTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setBadgeVisible(boolean visible) {
        this.visible = visible;
        tabLayout.post(this::refreshBadge);
    }

    /** Shows the dot as last set, e.g. after the tabs were built again. */
    public void refreshBadge() {
        MainTabLayout.Tab tab = tabLayout.getTabAt(TabRegistry.indexOfTab("home"));
        View custom = tab == null ? null : tab.getCustomView();
        View dot = custom == null ? null : custom.findViewById(R.id.main_tab_badge);
        if (dot != null) {
            dot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
