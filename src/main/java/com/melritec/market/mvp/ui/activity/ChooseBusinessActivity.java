/*
 * Lists industries for selection, with a search box, an alphabetical index bar and floating group
 * headers. setIndustries keeps the full list that searches filter. showIndustries renders a list:
 * it sorts it by index letter, tags each item, marks the first item of each tag as a group top and
 * feeds the tags to the index bar. Tapping the index bar jumps to the first item with that tag.
 * Scrolling moves the index bar selection to the tag of the header floating at the top.
 */
package com.melritec.market.mvp.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.android.libui.recyclerview.decoration.GroupCodeDecoration;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.kotlin.recycler.RecyclerViewItemDecoration;
import com.melritec.common.uiLib.IndexView;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.SortUtils;
import com.melritec.market.R;
import com.melritec.market.R2;
import com.melritec.market.mvp.model.ChooseBusinessModel;
import com.melritec.market.mvp.model.entity.Industries;
import com.melritec.market.mvp.presenter.ChooseBusinessPresenter;
import com.melritec.market.mvp.ui.adapter.ChooseBusinessAdapter;

import global.longbridge.libpierui.widget.SearchEditTextView;

import java.util.ArrayList;
import java.util.List;

import contract.ChooseBusinessContract;

import skin.support.content.res.SkinCompatResources;

@Route(path = "/market/chooseBusiness")
public class ChooseBusinessActivity extends FBaseActivity<ChooseBusinessPresenter> implements ChooseBusinessContract.View {
    /**
     * Full list from the last setIndustries call. Filtering always runs on this list, not on what
     * is currently displayed.
     */
    private final List<Industries> industries = new ArrayList<>();
    private ChooseBusinessAdapter adapter;
    @BindView(R2.id.sev_business)
    SearchEditTextView sevBusiness;
    @BindView(R2.id.index_view)
    IndexView indexView;
    /**
     * Passed to the first load in initViews. It takes effect only if setIndustryFilter is called
     * before initViews, and is null otherwise.
     */
    private String industryFilter;

    private GroupCodeDecoration groupCodeDecoration;

    @BindView(R2.id.rv_business_name)
    RecyclerView rvBusinessName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_business;
    }

    @Override
    protected void initParams() {
    }

    @Override
    protected void initViews() {
        // Each text change re-filters the stored full list and redisplays the result.
        sevBusiness.setTextChangeCallback(this::filterBusiness);
        setupRecyclerView();
        mPresenter.loadIndustries(1, industryFilter);
    }

    private void setupRecyclerView() {
        rvBusinessName.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                .color(Color.BLACK)
                .thickness(1)
                .paddingStart(DensityUtils.dp2px(19f))
                .build());

        int pinkAreaBackgroundColor = SkinCompatResources.getColor(this, R.color.common_color_main_bg);
        int codeBackgroundColor = SkinCompatResources.getColor(this, R.color.market_8E8D92);
        // Group headers are 36dp tall with 14sp text. STYLE_GROUP together with STYLE_FLOAT draws
        // a header per group plus one pinned at the top.
        groupCodeDecoration = new GroupCodeDecoration<Industries>(DensityUtils.dp2px(36f),
                pinkAreaBackgroundColor, DensityUtils.sp2px(14f), codeBackgroundColor);
        groupCodeDecoration.setStyle(GroupCodeDecoration.STYLE_GROUP | GroupCodeDecoration.STYLE_FLOAT)
                .setPaddingStart(DensityUtils.dp2px(19f));
        rvBusinessName.addItemDecoration(groupCodeDecoration);

        adapter = new ChooseBusinessAdapter(R.layout.market_item_business_list);
        rvBusinessName.setAdapter(adapter);
        indexView.setOnSelectedListener(this::selectedIndex);

        rvBusinessName.addOnScrollListener(scrollListener);
    }

    /**
     * Created as a field initializer, so it already exists when setupRecyclerView adds it. An
     * empty float text leaves the index bar selection unchanged.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (!TextUtils.isEmpty(groupCodeDecoration.getFloatText())) {
                indexView.setSelectedIndex(groupCodeDecoration.getFloatText());
            }
        }
    };

    private void filterBusiness(String business) {
        List<Industries> res = mPresenter.filter(business, industries);
        showIndustries(res);
    }

    /**
     * Orders industries only by the index letter of their names.
     */
    private int compareIndustries(Industries lhs, Industries rhs) {
        return mPresenter.compareIndex(mPresenter.getIndexLetter(lhs.getName()), mPresenter.getIndexLetter(rhs.getName()));
    }

    public void setIndustryFilter(String businessFilter) {
        industryFilter = businessFilter;
    }

    @Override
    public void setupComponent() {
        // Must have run before initViews, which calls mPresenter.
        mPresenter = new ChooseBusinessPresenter(new ChooseBusinessModel());
    }

    private final List<String> indexTags = new ArrayList<>();

    /**
     * 选中 index
     */
    private void selectedIndex(String index) {
        // The index bar shows the items' tags, so the first item carrying the tapped tag is the
        // one marked top for it. This relies on showIndustries having given every item a tag.
        int position = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (TextUtils.equals(adapter.getData().get(i).getIndexTag(), index)) {
                position = i;
                break;
            }
        }

        if (-1 == position) {
            return;
        }

        // The listener is detached during the jump so the header text is not pushed into the index
        // bar mid-scroll, then it is reattached.
        rvBusinessName.removeOnScrollListener(scrollListener);
        rvBusinessName.scrollToPosition(position);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvBusinessName.getLayoutManager();
        if (null != layoutManager) {
            // Offset 0 places the item at the very top, whereas scrollToPosition alone only brings
            // it into view.
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
        rvBusinessName.addOnScrollListener(scrollListener);
    }

    @Override
    public void showIndustries(List<Industries> data) {
        // The incoming list is sorted in place, so the caller's list order changes too.
        adapter.getData().clear();
        indexTags.clear();

        SortUtils.sort(data, this::compareIndustries);

        String lastTag = "";

        for (Industries item : data) {
            // The top flag is reset because an item may have been marked in an earlier call.
            item.setTop(false);
            item.setIndex(mPresenter.getIndexLetter(item.getName()));
            // A preset tag is kept; only an empty tag defaults to the index letter.
            if (TextUtils.isEmpty(item.getIndexTag())) {
                item.setIndexTag(item.getIndex());
            }

            String currentTag = item.getIndexTag();
            // An item is marked top when its tag differs from the previous item's tag and has not
            // been seen yet. For example, tags A, A, B mark the first and third items and give the
            // tag list A, B.
            if (!TextUtils.equals(currentTag, lastTag) && !indexTags.contains(currentTag)) {
                indexTags.add(currentTag);
                item.setTop(true);
            }
            lastTag = currentTag;
        }

        // The tags are sorted again because preset tags need not follow the items' letter order.
        SortUtils.sort(indexTags, mPresenter::compareIndex);
        adapter.addData(data);

        indexView.setIndexList(indexTags);
    }

    @Override
    public void setIndustries(List<Industries> industries) {
        // Replaces the stored full list rather than appending to it.
        this.industries.clear();
        this.industries.addAll(industries);
    }
}
