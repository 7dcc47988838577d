/*
 * Shows the user's holding groups in a list where each group has an on/off switch and, while
 * automatic sorting is off, a drag handle for manual ordering. The auto-sort switch stores its
 * flag through AccountManager, reloads the groups from the wealth service and turns dragging in
 * the adapter on or off. A drag ends in the view holder's onItemClear, which calls
 * refreshAndSaveOrder; that stores the enabled groups' symbols as a comma-joined order string and
 * posts a "sort" RefreshEvent. Each group switch writes its state into the account JSON held by
 * the adapter and posts a RefreshEvent keyed by the group id. holdingGroups is the list handed to
 * the adapter, and both the reload and the save read it.
 */
package com.melritec.account.mvp.ui.activity;

import com.melritec.common.base.SettingBaseActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melritec.account.AccountManager;
import com.melritec.account.R;
import com.melritec.account.mvp.ui.fragment.CustomScrollerLayoutManager;
import com.melritec.android.libui.checkbox.SilentCheckBox;
import com.melritec.android.libui.item.CommonListItemView;
import com.melritec.common.kotlin.recycler.RecyclerViewItemDecoration;
import com.melritec.common.quoteCenter.HoldingGroup;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.router.service.AccountService;
import com.melritec.core.uitls.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import eventbus.EventBusHelper;

import appcontext.AppContextHolder;

import drag.ItemTouchStateListener;

import global.longbridge.libpierui.adapter.drag.BaseTouchDragAdapter;
import global.longbridge.libpierui.adapter.drag.TouchCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

import event.RefreshEvent;

@Route(path = "/settings/hold_group")
public class HoldingGroupSettingActivity extends SettingBaseActivity {

    @BindView(8324)
    CommonListItemView autoSortSwitch;
    @BindView(8618)
    RecyclerView recyclerView;

    private HoldingGroupAdapter adapter;
    /**
     * Refilled in place rather than reassigned; this same list object is the one handed to the
     * adapter in initViews, and saveHoldingGroupOrder reads it.
     */
    private List<HoldingGroup> holdingGroups = new ArrayList<>();

    /**
     * Handles the auto-sort switch: stores the new flag, reloads the groups, allows manual
     * dragging only when auto-sort is off and redraws every row so drag handles appear or vanish.
     */
    @SensorsDataInstrumented
    private void onSortSwitchChanged(CompoundButton checkbox, boolean enabled) {
        AccountManager.setAutoSort(enabled);
        // Read before the groups are reloaded so the check below can tell whether a manual order
        // was ever stored.
        String originSettings = AccountManager.getHoldingSortOrder();

        holdingGroups.clear();
        holdingGroups.addAll(AppRoutes.INSTANCE.openWealthService()
                .getService().get().getHoldingGroups(this));
        // setDragEnabled only changes a flag read in convert; the notifyDataSetChanged that
        // follows is what rebinds rows with the new handle visibility.
        adapter.setDragEnabled(!enabled);
        adapter.notifyDataSetChanged();

        // Switching to manual sorting with no stored order saves the current list order as the
        // starting manual order. For example, originSettings "" and enabled groups with symbols A
        // and B store "A,B". An empty list stores nothing.
        if (!enabled && TextUtils.isEmpty(originSettings) && !holdingGroups.isEmpty()) {
            saveHoldingGroupOrder();
        }
        // Posted on every toggle, in both directions, so listeners of the "sort" event reload.
        EventBusHelper.post(new RefreshEvent("sort", true));
        SensorsDataAutoTrackHelper.trackViewOnClick(checkbox);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HoldingGroupSettingActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.account_activity_holdgroup_setting;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        setTitle(R.string.account_holding_market_label);
        boolean autoSortOn = AccountManager.isAutoSort();
        // The stored flag is applied before the listener is attached, so restoring the initial
        // state does not run onSortSwitchChanged.
        this.autoSortSwitch.getSwitch().setCheckedSilent(autoSortOn);
        this.autoSortSwitch.getSwitch().setOnCheckedChangeListener(this::onSortSwitchChanged);

        holdingGroups.addAll(AppRoutes.INSTANCE.openWealthService()
                .getService().get().getHoldingGroups(this));

        // refreshAndSaveOrder is passed to every view holder and runs when a dragged row is
        // released.
        adapter = new HoldingGroupAdapter(holdingGroups, this::refreshAndSaveOrder);
        // The helper drives drags through TouchCallback over the adapter. A drag starts from the
        // drag icon's touch handler, which reaches startDrag through the listener set below.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new TouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Manual dragging is allowed only while auto-sort is off.
        adapter.setDragEnabled(!autoSortOn);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnDragFlagClickListener(baseViewHolder -> {
            itemTouchHelper.startDrag(baseViewHolder);
        });

        // convert pauses scrolling during a drag only when the layout manager is a
        // CustomScrollerLayoutManager, so a different manager here loses that pause.
        recyclerView.setLayoutManager(new CustomScrollerLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Divider of size 1 in the skin's line colour, inset 16 dp from both ends.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration.Builder(getContext())
                .setSize(1)
                .setColor(SkinCompatResources.getColor(getContext(), R.color.line_color))
                .setStartOffset(DensityUtils.dp2px(16.0F))
                .setEndOffset(DensityUtils.dp2px(16.0F))
                .build());
    }

    /**
     * Runs when a drag ends. notifyDataSetChanged is skipped while the RecyclerView is computing a
     * layout, because RecyclerView rejects data-change notifications during a layout pass. The
     * order is still saved and the "sort" event still posted.
     */
    private void refreshAndSaveOrder() {
        if(!recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
        saveHoldingGroupOrder();
        EventBusHelper.post(new RefreshEvent("sort", true));
    }

    /**
     * Stores the current list order as the symbols of the enabled groups, joined by commas. For
     * example, enabled US, disabled SG and enabled HK give "US,HK". Groups with an empty symbol
     * are skipped, and an empty list returns early, leaving the stored order untouched.
     */
    private void saveHoldingGroupOrder() {
        if (holdingGroups.isEmpty()) {
            return;
        }

        List<String> sortedIds = new ArrayList<>();
        for (HoldingGroup holdingGroup : holdingGroups) {
            if (holdingGroup.isEnabled() && !TextUtils.isEmpty(holdingGroup.getSymbol())) {
                sortedIds.add(holdingGroup.getSymbol());
            }
        }
        AccountManager.setHoldingSortOrder(TextUtils.join(",", sortedIds));
    }

    /**
     * Lets a view holder tell the activity that a drag has finished.
     */
    private interface OnSortChangedListener {
        void onSortChanged();
    }

    /**
     * Drag-capable adapter that binds the icon, title, switch and drag handle of each group and
     * refuses moves onto disabled groups.
     */
    private static class HoldingGroupAdapter extends BaseTouchDragAdapter<HoldingGroup, HoldingGroupViewHolder> {

        @Nullable
        private OnSortChangedListener onSortChanged;
        /**
         * Resolved once, when the adapter is built.
         */
        private AccountService accountService = AppRoutes.INSTANCE.openAccountService()
                .getService().get();
        /**
         * Account JSON loaded once in the constructor. Each switch toggle updates one key in it
         * and sends the whole object back.
         */
        private JSONObject switchStates;
        /**
         * Read during convert, so a change shows only after rows are rebound.
         */
        private boolean dragEnabled = false;

        public HoldingGroupAdapter(@Nullable List<HoldingGroup> data, @Nullable OnSortChangedListener onSortChanged) {
            super(R.layout.account_activity_holdgroup_item, data);
            this.onSortChanged = onSortChanged;
            switchStates = this.accountService.getAccountJson();
        }

        @Override
        protected HoldingGroupViewHolder createBaseViewHolder(View view) {
            return new HoldingGroupViewHolder(view, onSortChanged);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // can't drop onto a disabled item
            if (!getData().get(toPosition).isEnabled()) {
                return;
            }
            super.onItemMove(fromPosition, toPosition);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        protected void convert(@NonNull HoldingGroupViewHolder helper, HoldingGroup item) {
            HoldingGroupViewHolder.getIconView(helper).setImageResource(item.getIconRes());
            HoldingGroupViewHolder.getTitleView(helper).setText(item.getTitle());
            HoldingGroupViewHolder.getSwitcher(helper).setButtonDrawable(SkinCompatResources.getDrawable(AppContextHolder.getAppContext(), R.drawable.commonui_icon_switch));
            // The initial state is set before the listener is attached, so rebinding a row does
            // not write to the account JSON.
            HoldingGroupViewHolder.getSwitcher(helper).setCheckedSilent(item.isSwitchOn());
            HoldingGroupViewHolder.getSwitcher(helper).setOnCheckedChangeListener((buttonView, isChecked) -> {
                try {
                    // The key is the group id. The item's own flag changes only after
                    // updateAccountJson returns. A JSONException is tracked as a click and then
                    // rethrown as an unchecked exception, so the item and the event are skipped.
                    switchStates.put(item.getId(), isChecked);
                    accountService.updateAccountJson(switchStates);
                    item.setSwitchOn(isChecked);

                    EventBusHelper.post(new RefreshEvent(item.getId(), true));
                } catch (JSONException e) {
                    RuntimeException exception = new RuntimeException(e);
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    throw exception;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });

            // only show drag icon for enabled items while manual sorting is on
            HoldingGroupViewHolder.getDragView(helper).setVisibility(dragEnabled && item.isEnabled() ? View.VISIBLE : View.GONE);
            // touching the drag icon starts the drag and pauses list scrolling until released
            HoldingGroupViewHolder.getDragView(helper).setOnTouchListener((view, event) -> {
                RecyclerView recyclerView = getRecyclerView();
                // Touches on disabled items, while the adapter has no RecyclerView, or while
                // dragging is off are passed on untouched.
                if (!item.isEnabled() || recyclerView == null || !dragEnabled) {
                    return false;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only a visible handle outside a layout pass starts a drag. Scrolling is
                    // paused first so the list does not move under the finger, then the listener
                    // set in initViews calls startDrag.
                    if (view.getVisibility() == View.VISIBLE && !recyclerView.isComputingLayout() && onDragFlagClickListener != null) {
                        if (layoutManager instanceof CustomScrollerLayoutManager) {
                            ((CustomScrollerLayoutManager) layoutManager).setScrollEnabled(false);
                        }
                        onDragFlagClickListener.onDragFlagClick(helper);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Scrolling is restored only when the touch is released or cancelled.
                    if (layoutManager instanceof CustomScrollerLayoutManager) {
                        ((CustomScrollerLayoutManager) layoutManager).setScrollEnabled(true);
                    }
                }
                // The touch is never consumed, so the event keeps propagating.
                return false;
            });
        }

        @Override
        public void onBindViewHolder(@NonNull HoldingGroupViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
        }

        /**
         * Changes only the flag; callers must rebind rows for handle visibility to change.
         */
        public void setDragEnabled(boolean enabled) {
            this.dragEnabled = enabled;
        }
    }

    /**
     * Caches the row's views and reacts to drag state: the row is highlighted while selected, and
     * on release its background is cleared and onSortChanged, when set, is called.
     */
    private static class HoldingGroupViewHolder extends BaseViewHolder implements ItemTouchStateListener {

        private ImageView iconView;
        private ImageView dragView;
        private TextView titleView;
        private SilentCheckBox switcher;
        private OnSortChangedListener onSortChanged;

        public HoldingGroupViewHolder(View itemView, @Nullable OnSortChangedListener onSortChanged) {
            super(itemView);
            this.onSortChanged = onSortChanged;
            iconView = itemView.findViewById(R.id.iv_icon);
            titleView = itemView.findViewById(R.id.tv_name);
            dragView = itemView.findViewById(R.id.iv_drag);
            switcher = itemView.findViewById(R.id.switcher);
        }

        static ImageView getIconView(HoldingGroupViewHolder helper) {
            return helper.iconView;
        }

        static ImageView getDragView(HoldingGroupViewHolder helper) {
            return helper.dragView;
        }

        static TextView getTitleView(HoldingGroupViewHolder helper) {
            return helper.titleView;
        }

        static SilentCheckBox getSwitcher(HoldingGroupViewHolder helper) {
            return helper.switcher;
        }

        @Override
        public void onItemClear() {
            itemView.setBackground(null);
            if (onSortChanged != null) {
                onSortChanged.onSortChanged();
            }

        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(SkinCompatResources.getColor(AppContextHolder.getAppContext(), R.color.front_bg_color));
        }
    }
}
