/*
 * Shows one paged list of short-sell records, either deal or hold, for a single counter id inside
 * a ShortDataView. The counter id and a tab position come in through the arguments. Position 0
 * means deal data and any other value means hold data. loadData clears the matching list in
 * ShortSellViewModel and asks for the first page, and the view's load-more callback asks for later
 * pages. Four LiveData observers push results and has-more flags back into the view; they are
 * bound to the activity, so onDestroyView removes them.
 */
package com.melritec.market.mvp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.melritec.common.base.FBaseFragment;
import com.melritec.common.mvvm.ModelManager;
import com.melritec.common.quoteCenter.QuoteUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.model.entity.ShortSellData;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.LbShortSellView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.ShortDataView;
import com.melritec.market.mvp.ui.widget.stockDetail.capital.ShortSellViewModel;

import callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class ShortDataFragment extends FBaseFragment {
    @BindView(R2.id.sdv_view)
    ShortDataView sdvView;
    /**
     * Counter id of the instrument; when it is empty, loadData sets sellType and returns before
     * touching the view model.
     */
    private String counterId;
    /**
     * Tab position read from the arguments: 0 selects deal data, any other value selects hold
     * data.
     */
    private int position;
    /**
     * Data type currently shown; every observer checks it, so updates for the other type never
     * reach this view.
     */
    private LbShortSellView.ShortSellType sellType;
    private ShortSellViewModel viewModel;
    /**
     * Observers are kept in fields so onDestroyView can remove exactly these instances from the
     * activity-bound LiveData.
     */
    private Observer<List<ShortSellData>> holdDataObserver;
    private Observer<Boolean> holdHasMoreObserver;
    private Observer<List<ShortSellData>> dealDataObserver;
    private Observer<Boolean> dealHasMoreObserver;

    /**
     * The values go into the argument Bundle so initParams can read them back, including after the
     * system recreates the fragment.
     */
    public static ShortDataFragment newInstance(String counterId, int position) {
        ShortDataFragment fragment = new ShortDataFragment();
        Bundle args = new Bundle();
        args.putString("counterId", counterId);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void refresh() {

    }

    /**
     * Resets and reloads the first page for the type chosen by position. For example, position 1
     * gives SHORT_HOLD: the hold list is set to an empty list, hold has-more is set to true, and
     * requestHoldData is called with start "0". The progress shown here is dismissed by a matching
     * list update or by the view's finished callback.
     */
    public void loadData(int position, boolean withProgress) {
        if (withProgress)
            showProgress();
        // sellType is set before the counter id check, so the observers filter correctly even when
        // nothing is requested.
        sellType = position == 0 ? LbShortSellView.ShortSellType.SHORT_DEAL : LbShortSellView.ShortSellType.SHORT_HOLD;
        if (TextUtils.isEmpty(counterId))
            return;
        // Clearing the list lets an active observer push an empty list to the view before the new
        // page arrives. Resetting has-more to true lets paging start again.
        if (sellType == LbShortSellView.ShortSellType.SHORT_DEAL) {
            viewModel.getDealDataList().setValue(new ArrayList<>());
            viewModel.getDealHasMore().setValue(true);
        } else {
            viewModel.getHoldDataList().setValue(new ArrayList<>());
            viewModel.getHoldHasMore().setValue(true);
        }
        // Start "0" asks for the first page; loadMore passes the view's last timestamp instead,
        // with the last flag set to true.
        if (sellType == LbShortSellView.ShortSellType.SHORT_DEAL) {
            viewModel.requestDealData(counterId,
                    "0", "100", false, getActivity());
        } else {
            viewModel.requestHoldData(counterId,
                    "0", "100", false, getActivity());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_short_data_list;
    }

    @Override
    protected void initParams(@Nullable Bundle savedInstanceState) {
        // The activity's model: the fragment has no context before it is attached.
        viewModel = ModelManager.getInstance().of((Activity) getContext()).get(ShortSellViewModel.class);
        if (getArguments() != null) {
            if (getArguments().containsKey("counterId"))
                counterId = getArguments().getString("counterId");
            if (getArguments().containsKey("position"))
                position = getArguments().getInt("position");
        }

        // The activity is the lifecycle owner, so these callbacks can fire while this fragment has
        // no view; hence the sdvView null checks.
        viewModel.getHoldDataList().observe(getActivity(), holdDataObserver = new Observer<List<ShortSellData>>() {
            @Override
            public void onChanged(List<ShortSellData> details) {
                if (sellType != LbShortSellView.ShortSellType.SHORT_HOLD) {
                    return;
                }
                if (sdvView != null) {
                    sdvView.stopLoading();
                    sdvView.setData(details);
                }
                // Progress is dismissed even when the view is gone, which ends the showProgress
                // started in loadData.
                dismissProgress();
            }
        });

        // Has-more flags reach the view only for the shown type, so the other list's paging state
        // cannot switch loading on or off here.
        viewModel.getHoldHasMore().observe(getActivity(), holdHasMoreObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (sellType == LbShortSellView.ShortSellType.SHORT_HOLD && sdvView != null) {
                    sdvView.setHasMoreData(result);
                }
            }
        });

        viewModel.getDealDataList().observe(getActivity(), dealDataObserver = new Observer<List<ShortSellData>>() {
            @Override
            public void onChanged(List<ShortSellData> details) {
                if (sellType != LbShortSellView.ShortSellType.SHORT_DEAL) {
                    return;
                }
                if (sdvView != null) {
                    sdvView.stopLoading();
                    sdvView.setData(details);
                }
                dismissProgress();
            }
        });

        viewModel.getDealHasMore().observe(getActivity(), dealHasMoreObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (sellType == LbShortSellView.ShortSellType.SHORT_DEAL && sdvView != null) {
                    sdvView.setHasMoreData(result);
                }
            }
        });

    }

    @Override
    protected void initViews() {
        // The view is configured from position rather than sellType, and is also told whether the
        // counter is a US one.
        sdvView.configure(position == 0 ? LbShortSellView.ShortSellType.SHORT_DEAL : LbShortSellView.ShortSellType.SHORT_HOLD, QuoteUtils.isUS(counterId));
        sdvView.setLoadMoreEnabled(true, new ShortDataView.LoadMoreListener() {
            @Override
            public void loadMore() {
                // Later pages continue from the timestamp of the last row the view already holds.
                if (sellType == LbShortSellView.ShortSellType.SHORT_DEAL) {
                    ShortDataFragment.this.viewModel.requestDealData(counterId,
                            sdvView.getLastTimestamp(), "100", true, getActivity());
                } else {
                    ShortDataFragment.this.viewModel.requestHoldData(counterId,
                            sdvView.getLastTimestamp(), "100", true, getActivity());
                }
            }
        });

        sdvView.setReqCallBack(new RequestCallback<Object>() {
            @Override
            public void onReqSuccess(Object data) {

            }

            @Override
            public void onReqFailed(int code, String message) {

            }

            // Progress shown by loadData is also cleared whenever the view reports that a request
            // has finished.
            @Override
            public void onReqFinished() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads with the stored position and without a progress indicator.
        loadData(position, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 移除绑定在 activity 上的观察者
     */
    @Override
    public void onDestroyView() {
        // Only the observers this fragment registered on these four LiveData objects are removed.
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        // Removal is skipped when the fragment is no longer attached to an activity.
        if (activity != null) {
            viewModel.getHoldDataList().removeObserver(holdDataObserver);
            viewModel.getHoldHasMore().removeObserver(holdHasMoreObserver);
            viewModel.getDealDataList().removeObserver(dealDataObserver);
            viewModel.getDealHasMore().removeObserver(dealHasMoreObserver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callback so the view no longer calls dismissProgress on this destroyed
        // fragment.
        if (sdvView != null)
            sdvView.setReqCallBack(null);
    }
}
