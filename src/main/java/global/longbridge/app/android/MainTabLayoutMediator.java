package global.longbridge.app.android;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Links a {@link MainTabLayout} to a ViewPager2: one tab per page, each configured by the
 * strategy; a selected tab shows its page and a shown page selects its tab. With autoRefresh the
 * tabs are built again when the adapter's data change.
 */
public class MainTabLayoutMediator {

    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull MainTabLayout.Tab tab, int position);
    }

    private final MainTabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final boolean autoRefresh;
    private final boolean smoothScroll;
    private final TabConfigurationStrategy strategy;
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;

    public MainTabLayoutMediator(@NonNull MainTabLayout tabLayout, @NonNull ViewPager2 viewPager, boolean autoRefresh,
                                 boolean smoothScroll, @NonNull TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.autoRefresh = autoRefresh;
        this.smoothScroll = smoothScroll;
        this.strategy = strategy;
    }

    public void attach() {
        if (attached) {
            throw new IllegalStateException("MainTabLayoutMediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("MainTabLayoutMediator attached before ViewPager2 has an adapter");
        }
        attached = true;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                MainTabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null && tabLayout.getSelectedTabPosition() != position) {
                    tab.select();
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new MainTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull MainTabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), smoothScroll);
            }

            @Override
            public void onTabUnselected(@NonNull MainTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(@NonNull MainTabLayout.Tab tab) {
            }
        });
        if (autoRefresh) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    populateTabs();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    populateTabs();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    populateTabs();
                }
            });
        }
        populateTabs();
    }

    void populateTabs() {
        tabLayout.removeAllTabs();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            MainTabLayout.Tab tab = tabLayout.newTab();
            tab.position = i;
            strategy.onConfigureTab(tab, i);
            tabLayout.addTab(tab);
        }
        int current = Math.min(viewPager.getCurrentItem(), count - 1);
        if (current >= 0 && current != tabLayout.getSelectedTabPosition()) {
            MainTabLayout.Tab tab = tabLayout.getTabAt(current);
            if (tab != null) {
                tab.select();
            }
        }
    }
}
