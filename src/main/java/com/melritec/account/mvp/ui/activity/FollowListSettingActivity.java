/*
 * Lets the user turn automatic watchlist sorting by market on or off and reorder markets by
 * dragging them in two lists, a US list and an Asia list. On every resume it fetches member info
 * and shows only the market codes enabled for the tenant, with VAHK controlled by the app config.
 * Codes that are filtered out are kept aside so a later save does not drop them. A switch change
 * is saved at once. The order is saved when the screen finishes: each list is joined with commas,
 * visible codes first and then hidden ones, and the two lists are joined with a bar.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.R2;
import com.melritec.account.mvp.model.entity.MemberInfoBean;
import com.melritec.account.mvp.ui.adapter.FollowListSettingAdapter;
import com.melritec.account.utils.AccountTrackUtils;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.android.libui.widget.DividerItemDecoration;
import com.melritec.common.global.entity.StockGroupEvent;
import com.melritec.common.kotlin.recycler.RecyclerDecorationKt;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.manager.TenantConfigManager;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import global.longbridge.libpierui.adapter.drag.TouchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 自选股设置
 **/
@Route(path = "/mine/account/follow_list_setting")
public class FollowListSettingActivity extends SettingBaseActivity {
    @BindView(R2.id.item_follow_list_sort)
    CommonListItemView itemFollowListSort;
    @BindView(R2.id.ll_openContent)
    LinearLayout llOpenContent;
    @BindView(R2.id.tv_support_us)
    TextView tvSupportUS;
    @BindView(R2.id.tv_support_assia)
    TextView tvSupportAssia;
    @BindView(R2.id.recycler_view_us)
    RecyclerView recyclerViewUs;
    @BindView(R2.id.recycler_view_asia)
    RecyclerView recyclerViewAsia;

    /**
     * Both adapters hold market code strings, filled by replaceData in loadSortSettings and read
     * back by saveSortOrder.
     */
    private FollowListSettingAdapter usAdapter;
    private FollowListSettingAdapter asiaAdapter;

    /**
     * Codes from the server list that the filter removed, kept so they are appended after the
     * visible ones on save. For example, a US list ["US","SG"] with SG disabled shows ["US"],
     * keeps ["SG"] here, and saves "US,SG".
     */
    private final List<String> usHiddenSymbols = new ArrayList<>();
    private final List<String> asiaHiddenSymbols = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, FollowListSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_activity_follow_list_setting;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_follow_list_auto_sort);

        // Only the US list and its label are hidden. The adapter below is still created and
        // filled, so its codes are still saved.
        if (!TenantConfigManager.getInstance().isFeatureEnabled("market_us")) {
            recyclerViewUs.setVisibility(View.GONE);
            tvSupportUS.setVisibility(View.GONE);
        }

        recyclerViewUs.setLayoutManager(new LinearLayoutManager(this));
        usAdapter = new FollowListSettingAdapter(null);
        // A tap on a row's drag flag starts dragging that row through this helper, and
        // TouchCallback reorders the adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TouchCallback(usAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerViewUs);
        usAdapter.setOnDragFlagClickListener(viewHolder -> {
            itemTouchHelper.startDrag(viewHolder);
        });
        usAdapter.bindToRecyclerView(recyclerViewUs);

        // The Asia label shows when at least one of SG, HK or CN is enabled. The Asia list itself
        // stays visible either way.
        if (getSupportedMarketCount() > 0) {
            tvSupportAssia.setVisibility(View.VISIBLE);
        } else {
            tvSupportAssia.setVisibility(View.GONE);
        }

        recyclerViewAsia.setLayoutManager(new LinearLayoutManager(this));
        asiaAdapter = new FollowListSettingAdapter(null);
        ItemTouchHelper itemTouchHelper1 = new ItemTouchHelper(new TouchCallback(asiaAdapter));
        itemTouchHelper1.attachToRecyclerView(recyclerViewAsia);
        asiaAdapter.setOnDragFlagClickListener(viewHolder -> {
            itemTouchHelper1.startDrag(viewHolder);
        });
        asiaAdapter.bindToRecyclerView(recyclerViewAsia);

        itemFollowListSort.getSwitch().setOnCheckedChangeListener(this::onSortSwitchChanged);

        addDividers();
    }

    private void addDividers() {
        // One decoration instance with 16 dp side margins is shared by both lists.
        int dp16 = DensityUtils.dp2px(16.0F);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setMargins(dp16, 0, dp16, 0);
        recyclerViewUs.addItemDecoration(dividerItemDecoration);

        recyclerViewAsia.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish, which runs saveSortOrder.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Data is reloaded on every resume, and replaceData replaces whatever order the lists held
        // before.
        loadSortSettings();
    }

    @Override
    public void applySkin() {
        super.applySkin();

        // Old decorations are cleared and new ones added so the dividers are created again under
        // the current skin. The null check covers a call made before the views are bound.
        if (recyclerViewUs != null && recyclerViewAsia != null) {
            RecyclerDecorationKt.clearItemDecorations(recyclerViewUs);
            RecyclerDecorationKt.clearItemDecorations(recyclerViewAsia);
            addDividers();
        }
    }

    private void loadSortSettings() {
        showProgress();
        AccountManager.getInstance().fetchMemberInfo(this, new AccountManager.MemberInfoCallback() {
            @Override
            public void onMemberInfo(MemberInfoBean info) {
                dismissProgress();
                if (info != null && info.setting != null) {
                    // 未设置时默认开启
                    boolean isMarketSortEnable = TextUtils.isEmpty(info.setting.wch_order_on) || "YES".equals(info.setting.wch_order_on);
                    itemFollowListSort.getSwitch().setCheckedSilent(isMarketSortEnable);
                    llOpenContent.setVisibility(isMarketSortEnable ? View.VISIBLE : View.GONE);

                    // Index 0 is the US list and index 1 the Asia list, matching the order used by
                    // saveSortOrder.
                    List<String> usFollowInfo = info.setting.getWatchListInfo(0);
                    List<String> usShowFollowInfo = filterSupportedMarkets(usFollowInfo);
                    usAdapter.replaceData(usShowFollowInfo);
                    usHiddenSymbols.clear();
                    usHiddenSymbols.addAll(excludeItems(usFollowInfo, usShowFollowInfo));

                    List<String> asiaFollowInfo = info.setting.getWatchListInfo(1);
                    List<String> asiaShowFollowInfo = filterSupportedMarkets(asiaFollowInfo);
                    // filterSupportedMarkets returns a new list, so adding VAHK changes only the
                    // shown list. For example, an Asia list ["HK","SG"] with VA on shows
                    // ["HK","SG","VAHK"], and excludeItems then leaves nothing hidden.
                    if (AppConfigManager.getInstance().isShowVa() && !asiaShowFollowInfo.contains("VAHK")) {
                        asiaShowFollowInfo.add("VAHK");
                    }
                    asiaAdapter.replaceData(asiaShowFollowInfo);
                    asiaHiddenSymbols.clear();
                    asiaHiddenSymbols.addAll(excludeItems(asiaFollowInfo, asiaShowFollowInfo));

                }
            }

            @Override
            public void onReqFailed(int code, String error) {
                // On failure the switch and lists keep whatever they showed before.
                dismissProgress();
            }
        }, false);
    }


    @Override
    public void finish() {
        // The default finish runs first, and the order is saved afterwards from the adapters,
        // which are still held in fields.
        super.finish();
        saveSortOrder();
    }
    
    private void saveSortOrder() {
        // Nothing is saved while sorting is switched off.
        if (itemFollowListSort.getSwitch().isChecked()) {
            List<String> usFollowInfo = new ArrayList<>();
            usFollowInfo.addAll(usAdapter.getData());
            usFollowInfo.addAll(usHiddenSymbols);

            List<String> asiaFollowInfo = new ArrayList<>();
            asiaFollowInfo.addAll(asiaAdapter.getData());
            asiaFollowInfo.addAll(asiaHiddenSymbols);
            // Saves only when both combined lists are non-empty. For example, US ["US"] and Asia
            // ["HK","SG"] give "US|HK,SG".
            if (!CollectionUtils2.isEmpty(usFollowInfo) &&
                    !CollectionUtils2.isEmpty(asiaFollowInfo)) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < usFollowInfo.size(); i++) {
                    builder.append(usFollowInfo.get(i));
                    if (i < usFollowInfo.size() - 1) {
                        builder.append(",");
                    }
                }
                builder.append("|");
                for (int i = 0; i < asiaFollowInfo.size(); i++) {
                    builder.append(asiaFollowInfo.get(i));
                    if (i < asiaFollowInfo.size() - 1) {
                        builder.append(",");
                    }
                }

                AccountTrackUtils.trackValue("wch_order", builder.toString());
                AccountManager.saveWatchOrder(builder.toString());
                // Tells the watchlist to refresh with the new order.
                EventBusHelper.post(new StockGroupEvent(null, true));
            }
        }
    }

    /**
     * 统计已开通的 SG、HK、CN 市场数量
     */
    public int getSupportedMarketCount() {
        // Returns 0 to 3, one for each of the SG, HK and CN features that is enabled.
        int size = 0;
        if (TenantConfigManager.getInstance().isFeatureEnabled("market_sg")) {
            size++;
        }

        if (TenantConfigManager.getInstance().isFeatureEnabled("market_hk")) {
            size++;
        }

        if (TenantConfigManager.getInstance().isFeatureEnabled("market_cn")) {
            size++;
        }
        return size;
    }

    /**
     * 过滤出当前用户可以看到的市场
     */
    public List<String> filterSupportedMarkets(List<String> memberMarketInfo) {
        // Keeps the input order and drops only US, SG, CN or HK when its feature is off, and VAHK
        // when the app config hides VA. Any other code is always kept.
        List<String> shownMarkets = new ArrayList<>();
        for (String market : memberMarketInfo) {
            if (!TenantConfigManager.getInstance().isFeatureEnabled("market_us") && TextUtils.equals("US", market)) {
                continue;
            }

            if (!TenantConfigManager.getInstance().isFeatureEnabled("market_sg") && TextUtils.equals("SG", market)) {
                continue;
            }

            if (!TenantConfigManager.getInstance().isFeatureEnabled("market_cn") && TextUtils.equals("CN", market)) {
                continue;
            }

            if (!AppConfigManager.getInstance().isShowVa() && TextUtils.equals("VAHK", market)) {
                continue;
            }

            if (!TenantConfigManager.getInstance().isFeatureEnabled("market_hk") && TextUtils.equals("HK", market)) {
                continue;
            }
            shownMarkets.add(market);
        }
        return shownMarkets;
    }

    public List<String> excludeItems(List<String> all, List<String> shown) {
        // Works on a copy so the server list is left unchanged. removeAll drops every occurrence
        // of each shown code.
        List<String> ret = new ArrayList<>(all);
        ret.removeAll(shown);
        return ret;
    }

    @SensorsDataInstrumented
    private void onSortSwitchChanged(CompoundButton b, boolean isChecked) {
        llOpenContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        AccountTrackUtils.trackSwitch("wch_order_on", isChecked);
        AccountManager.saveWatchOrderOn(isChecked);
        // 通知自选股刷新数据
        EventBusHelper.post(new StockGroupEvent(null, true));
        SensorsDataAutoTrackHelper.trackViewOnClick(b);
    }
}
