package com.melritec.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melritec.android.mdcomment.export.uilib.widget.ProfileBadgeNameView;
import com.melritec.common.uiLib.UserAvatarView;
import com.melritec.search.R;

/** View binding of market_search_main_dolphin_card_view.xml: a member's card (avatar, name, follow button, research posts). */
public final class MarketSearchMainDolphinCardViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout layoutCard;
    @NonNull
    public final UserAvatarView viewUserAvatar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ProfileBadgeNameView profileBadgeNameView;
    @NonNull
    public final TextView tvFollowerInfo;
    @NonNull
    public final FrameLayout layoutFollow;
    @NonNull
    public final TextView tvFollow;
    @NonNull
    public final ProgressBar pbFollowLoading;
    @NonNull
    public final LinearLayout layoutResearch;
    @NonNull
    public final TextView tvHeader;
    @NonNull
    public final LinearLayout llResearchList;

    private MarketSearchMainDolphinCardViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.layoutCard = rootView;
        this.viewUserAvatar = rootView.findViewById(R.id.view_user_avatar);
        this.tvName = rootView.findViewById(R.id.tv_name);
        this.profileBadgeNameView = rootView.findViewById(R.id.profile_badge_name_view);
        this.tvFollowerInfo = rootView.findViewById(R.id.tv_follower_info);
        this.layoutFollow = rootView.findViewById(R.id.layout_follow);
        this.tvFollow = rootView.findViewById(R.id.tv_follow);
        this.pbFollowLoading = rootView.findViewById(R.id.pb_follow_loading);
        this.layoutResearch = rootView.findViewById(R.id.layout_research);
        this.tvHeader = rootView.findViewById(R.id.tv_header);
        this.llResearchList = rootView.findViewById(R.id.ll_research_list);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MarketSearchMainDolphinCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.market_search_main_dolphin_card_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new MarketSearchMainDolphinCardViewBinding((LinearLayout) root);
    }
}
