package global.longbridge.android;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melritec.common.router.RouterPaths;

import global.melritec.android.TabRegistry;

/**
 * The main screen's pages: one per tab of {@link TabRegistry}, each the fragment its tab's route
 * gives.
 */
public class MainTabPagerAdapter extends FragmentStateAdapter {

    public MainTabPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    static String routeOf(String tabId) {
        switch (tabId) {
            case "home":
                return RouterPaths.MarketPaths.followTab;
            case "market":
                return RouterPaths.MarketPaths.findTab;
            case "feed":
                return RouterPaths.NewsPaths.newsTab;
            case "portfolio":
                return RouterPaths.WealthPaths.wealthTab;
            case "mine":
                return RouterPaths.MinePaths.accountTab;
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        String route = routeOf(TabRegistry.getTabId(position));
        Object page = route == null ? null : ARouter.getInstance().build(route).navigation();
        // A tab whose page is not in the app shows an empty page.
        return page instanceof Fragment ? (Fragment) page : new Fragment();
    }

    @Override
    public int getItemCount() {
        return TabRegistry.getAllTabs().size();
    }
}
