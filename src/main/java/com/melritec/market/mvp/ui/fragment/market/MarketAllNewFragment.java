package com.melritec.market.mvp.ui.fragment.market;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyController;
import com.melritec.android.mdmarket.export.market.BaseMarketEpoxyViewModel;
import com.melritec.android.mdmarket.export.market.MarketModuleManager;
import com.melritec.common.base.LazyBaseFragment;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.market.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import market.MarketConfigOwner;
import marketrouter.TrackerHelper;

/**
 * The market tab's "Markets" page: a scrolling column that hosts the market modules that the
 * host's MarketModuleService gives (MarketModuleManager); each loads its data when the page is
 * first shown, and the tab refreshes them each time it is selected. The modules show the default market.
 */
public class MarketAllNewFragment extends LazyBaseFragment<BasePresenter<?, ?>> implements MarketConfigOwner {

    private final List<BaseMarketEpoxyViewModel> modules = new ArrayList<>();

    private RecyclerView list;

    private final EpoxyController controller = new EpoxyController() {
        @Override
        protected void buildModels() {
            for (BaseMarketEpoxyViewModel module : modules) {
                module.buildModel(this);
            }
        }
    };

    public static MarketAllNewFragment newInstance() {
        return new MarketAllNewFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.market_fragment_module_list;
    }

    @Override
    protected void initViews() {
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(controller.getAdapter());
        ((ViewGroup) getRootView().findViewById(R.id.market_module_container)).addView(list,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        modules.clear();
        modules.addAll(createModules());
        for (BaseMarketEpoxyViewModel module : modules) {
            module.setMConfig(this);
            module.setLifecycleOwner(getViewLifecycleOwner());
            module.setRequestBuildModelCallBack(() -> {
                controller.requestModelBuild();
                return Unit.INSTANCE;
            });
            module.loadData(false);
        }
        controller.requestModelBuild();
    }

    /**
     * Lays out a card of a horizontal strip on this page (the hot concepts): a card is 80% of the
     * screen wide; the first starts at the page's 16dp margin, the others follow 8dp apart.
     */
    public static void adjustItemLayout(int position, View itemView) {
        if (!(itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        params.width = (int) (metrics.widthPixels * 0.8f);
        params.setMarginStart((int) ((position == 0 ? 16 : 8) * metrics.density));
        itemView.setLayoutParams(params);
    }

    /** The modules this page hosts: those of the host's MarketModuleService. */
    protected List<BaseMarketEpoxyViewModel> createModules() {
        MarketModuleManager.MarketModuleService service = MarketModuleManager.getModuleService();
        return service != null ? service.createModules() : new ArrayList<>();
    }

    @Override
    public String getCurrentMarket() {
        return TrackerHelper.INSTANCE.getConfigureService().build().navigation().getDefaultMarket();
    }

    public void refreshData() {
        for (BaseMarketEpoxyViewModel module : modules) {
            module.forceRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        for (BaseMarketEpoxyViewModel module : modules) {
            module.onDestroy();
        }
        modules.clear();
        if (list != null) {
            list.setAdapter(null);
            list = null;
        }
        super.onDestroyView();
    }
}
