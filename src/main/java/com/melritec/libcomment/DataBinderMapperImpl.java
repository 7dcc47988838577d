package com.melritec.libcomment;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melritec.libcomment.databinding.ActivityRichEditBinding;
import com.melritec.libcomment.databinding.ComentTopicArtilceNewTabBinding;
import com.melritec.libcomment.databinding.CommentActivityProfileMedalBinding;
import com.melritec.libcomment.databinding.CommentFragmentShareListDetailLogBinding;
import com.melritec.libcomment.databinding.CommentProfileMedalSettingBinding;
import com.melritec.libcomment.databinding.FragmentProfileShareListBinding;
import com.melritec.libcomment.databinding.FragProfileActivityBinding;
import com.melritec.libcomment.databinding.FrgCircleListBinding;
import com.melritec.libcomment.databinding.ItemViewTopicSourceTailBinding;
import com.melritec.libcomment.databinding.ViewTopicStockKLineBinding;

/**
 * Maps the comment module's data-bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.comment_profile_medal_setting) {
            return new CommentProfileMedalSettingBinding(component, view);
        }
        if (layoutId == R.layout.comment_activity_profile_medal) {
            return new CommentActivityProfileMedalBinding(component, view);
        }
        if (layoutId == R.layout.fragment_profile_share_list) {
            return new FragmentProfileShareListBinding(component, view);
        }
        if (layoutId == R.layout.coment_topic_artilce_new_tab) {
            return new ComentTopicArtilceNewTabBinding(component, view);
        }
        if (layoutId == R.layout.comment_fragment_share_list_detail_log) {
            return new CommentFragmentShareListDetailLogBinding(component, view);
        }
        if (layoutId == R.layout.frag_profile_activity) {
            return new FragProfileActivityBinding(component, view);
        }
        if (layoutId == R.layout.activity_rich_edit) {
            return new ActivityRichEditBinding(component, view);
        }
        if (layoutId == R.layout.item_view_topic_source_tail) {
            return new ItemViewTopicSourceTailBinding(component, view);
        }
        if (layoutId == R.layout.frg_circle_list) {
            return new FrgCircleListBinding(component, view);
        }
        if (layoutId == R.layout.view_topic_stock_k_line) {
            return new ViewTopicStockKLineBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views == null || views.length != 1 ? null : getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
