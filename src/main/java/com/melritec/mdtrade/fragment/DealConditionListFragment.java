package com.melritec.mdtrade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melritec.android.mdtrade.export.api.MdTradeApi;
import com.melritec.common.base.FBaseFragment;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.mdtrade.activity.DealConditionDetailActivity;
import com.melritec.mdtrade.data.entity.ConditionList;
import com.melritec.mdtrade.data.entity.OrderCondition;
import com.melritec.trade.R;

import java.util.ArrayList;

import callback.RequestCallback;

/** The conditions tab of the conditional order screen: the account's conditional orders; a row opens its detail (view / delete). */
public class DealConditionListFragment extends FBaseFragment<BasePresenter<?, ?>> {
    private static final int REQUEST_DETAIL = 102;

    private final BaseQuickAdapter<OrderCondition, BaseViewHolder> adapter =
            new BaseQuickAdapter<OrderCondition, BaseViewHolder>(0) {
                @NonNull
                @Override
                protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
                    TextView row = new TextView(parent.getContext());
                    row.setPadding(32, 24, 32, 24);
                    row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    return createBaseViewHolder(row);
                }

                @Override
                protected void convert(@NonNull BaseViewHolder holder, OrderCondition item) {
                    ((TextView) holder.itemView).setText(getString(R.string.trade_condition_row,
                            getString(item.action == 2 ? R.string.common_sell : R.string.common_buy),
                            item.name, item.code, item.trigger_price, item.submit_price, item.submit_quantity));
                }
            };

    public static DealConditionListFragment newInstance() {
        return new DealConditionListFragment();
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    protected void initViews() {
        adapter.setOnItemClickListener((a, view, position) -> {
            OrderCondition condition = adapter.getItem(position);
            Intent intent = new Intent(requireContext(), DealConditionDetailActivity.class);
            intent.putExtra(DealConditionDetailActivity.KEY_ORDER_ID, condition.id);
            intent.putExtra(DealConditionDetailActivity.KEY_ORDER_CONDITION, condition);
            startActivityForResult(intent, REQUEST_DETAIL);
        });
        refreshData();
    }

    /** Loads the conditional orders again. */
    public void refreshData() {
        MdTradeApi.api().getConditions().enqueue(new RequestCallback<ConditionList>() {
            @Override
            public void onReqSuccess(ConditionList result) {
                if (!isAdded()) return;
                adapter.setList(result == null || result.list == null ? new ArrayList<>() : result.list);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }
}
