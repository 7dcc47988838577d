package com.melritec.market.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.melritec.market.R;
import com.melritec.market.mvp.ui.widget.stockDetail.CategoryMenuView;
import com.melritec.market.mvp.ui.widget.stockDetail.ListStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Data binding of fragment_company_list_new.xml (the stock page's announce tab): the company actions list and,
 * under the category menu, the notices list, in one scroller under a pull-to-refresh; the whole-page state view.
 */
public class FragmentCompanyListNewBinding extends ViewDataBinding {
    @Nullable
    public final SmartRefreshLayout refreshLayout;
    @Nullable
    public final ConsecutiveScrollerLayout scrollerLayout;
    @Nullable
    public final EpoxyRecyclerView actRecyclerView;
    @Nullable
    public final CategoryMenuView categoryMenuView;
    @Nullable
    public final EpoxyRecyclerView noticeRecyclerView;
    @Nullable
    public final ListStateView emptyView;

    public FragmentCompanyListNewBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.scrollerLayout = root.findViewById(R.id.scroller_layout);
        this.actRecyclerView = root.findViewById(R.id.act_recycler_view);
        this.categoryMenuView = root.findViewById(R.id.category_menu_view);
        this.noticeRecyclerView = root.findViewById(R.id.notice_recycler_view);
        this.emptyView = root.findViewById(R.id.empty_view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
